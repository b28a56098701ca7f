/*
 * Holds the data set error messages in a fixed array that is filled once when the class loads, and
 * hands them out by index. getString returns a message as written. The format methods put their
 * arguments in through java.text.MessageFormat. Indexes with no message are left null. A message
 * with a {0} or {1} takes that many arguments, and a message without one comes back from format
 * unchanged.
 */
package borland.jbcl.dataset;

import java.text.MessageFormat;

/**
 * The messages of DataSetException, by index. An argument fills the {0} or {1} of its message.
 */
class Res
{
  /**
   * 126 slots, indexes 0 to 125. An index outside that range throws
   * ArrayIndexOutOfBoundsException, and any slot not set below stays null.
   */
  private static final String[] messages = new String[126];

  /**
   * Runs once, before the first lookup, so every call sees the whole table.
   */
  static
  {
    messages[0] = "The query properties are not well formed";
    messages[1] = "The query string is not a select query";
    messages[2] = "Unexpected end of query";
    messages[4] = "Table name not found in the query text or columns";
    messages[5] = "Cannot import a null data set";
    messages[11] = "Column name not found in the data set: {0}";
    messages[12] = "Unknown detail name: {0}";
    messages[13] = "Invalid column position";
    messages[14] = "The data type of a column cannot be changed";
    messages[15] = "setCalculated was called on the wrong column type";
    messages[16] = "The data type is not recognized";
    messages[17] = "The data set has no table";
    messages[19] = "The column names are empty";
    messages[20] = "There are no non-blob columns";
    messages[21] = "A partial search needs a string column";
    messages[22] = "A locate start option is needed";
    messages[23] = "The database connection does not support the transaction isolation level specified";
    messages[24] = "A query is already in process";
    messages[25] = "A procedure is already in process";
    messages[26] = "A restructure of {0} is already in progress";
    messages[27] = "The data set is already loading data";
    messages[28] = "The data set is not loading data";
    messages[29] = "Cannot update a scoped data row";
    messages[30] = "The row contains undeclared columns";
    messages[31] = "Invalid data file format";
    messages[32] = "The destination type is not a superset of the source type";
    messages[33] = "Link columns error";
    messages[34] = "Master detail view error";
    messages[35] = "Repeating column names";
    messages[36] = "Not updateable";
    messages[37] = "A resolve is already in process";
    messages[38] = "The number of parameters does not match the number expected";
    messages[39] = "A parameter is not of the expected data type";
    // These two end in a colon and a space and have no placeholder, so format returns them as they
    // are, trailing space included.
    messages[41] = "More than one row was affected by: ";
    messages[42] = "No row was affected by: ";
    messages[47] = "The data set is open";
    messages[48] = "Cannot perform this operation if the data set is not open";
    messages[49] = "Data set {0} is corrupt";
    messages[50] = "The ConnectionDescriptor of the data set is not set";
    messages[51] = "An exception has occurred; the exception chain may hold more information";
    messages[52] = "Calculated columns are not allowed";
    messages[53] = "Cannot calculate on aggregate fields";
    messages[54] = "Invalid aggregate descriptor";
    messages[55] = "The column cannot be sorted";
    messages[56] = "Invalid column type: {0}";
    messages[60] = "Query failed";
    messages[61] = "Data set resolve failed";
    messages[62] = "Missing resolver";
    messages[63] = "Missing master data set";
    messages[64] = "The Resolver is not a DatabaseResolver";
    messages[65] = "No ResultSet";
    messages[66] = "Missing replaceStoreRow method";
    messages[67] = "Procedure failed";
    messages[83] = "Chained exceptions:";
    messages[84] = "The column name is null or empty";
    messages[85] = "Cannot change the column";
    messages[86] = "Data set error";
    messages[87] = "Invalid format in column {0}";
    messages[91] = "Cannot delete all rows of table {0} without a where clause";
    messages[93] = "Insufficient rowid columns";
    messages[94] = "The rowid value is not found";
    messages[95] = "refreshRow is not supported";
    messages[96] = "Cannot save changes to {0}";
    messages[97] = "Cannot refresh {0}";
    // Two placeholders: format(98, "PRICE", "abc") gives "Invalid format in column PRICE (abc)".
    messages[98] = "Invalid format in column {0} ({1})";
    messages[100] = "Table {0} has no rows";
    messages[102] = "The connection is not closed";
    messages[103] = "No updatable columns";
    messages[104] = "Column {0} is already part of data set {1}";
    messages[105] = "The one-pass input stream of column {0} cannot go back";
    messages[106] = "Tried to post a bad field";
    messages[107] = "Driver {0} not loaded in design";
    messages[108] = "Driver {0} not loaded at runtime";
    messages[109] = "URL not found: {0}";
    messages[110] = "URL not found in design: {0}";
    messages[113] = "Provider failed";
    messages[114] = "The provider is owned";
    messages[115] = "Bad procedure properties";
    messages[116] = "A storage data set was needed but not found";
    messages[117] = "Wrong database";
    messages[118] = "The parameters do not match the result";
    messages[119] = "A QueryProvider must be set";
    messages[120] = "A ProcedureProvider must be set";
    messages[121] = "The database of the Resolver is not set";
    messages[122] = "No prior original row";
    messages[123] = "The store is read-only: {0}";
    messages[125] = "Invalid store name: {0}";
  }

  /**
   * Returns the raw text with its braces still in place; for index 11 that is the message with {0}
   * unfilled, and for an unset index it is null.
   */
  static String getString(int index)
  {
    return messages[index];
  }

  /**
   * Wraps the one argument in an array. format(11, "PRICE") gives "Column name not found in the
   * data set: PRICE".
   */
  static String format(int index, String arg)
  {
    return format(index, new String[] {arg});
  }

  /**
   * The form for messages with two placeholders, such as 98 and 104.
   */
  static String format(int index, String arg1, String arg2)
  {
    return format(index, new String[] {arg1, arg2});
  }

  /**
   * MessageFormat puts args[0] at {0} and args[1] at {1}. Extra arguments are ignored, and a
   * placeholder with no argument stays as written, so format(104, "A") gives "Column A is already
   * part of data set {1}". The cast passes the array itself as the argument list. In any new
   * message an apostrophe would be taken as MessageFormat quoting.
   */
  static String format(int index, String[] args)
  {
    return MessageFormat.format(messages[index], (Object[]) args);
  }
}
