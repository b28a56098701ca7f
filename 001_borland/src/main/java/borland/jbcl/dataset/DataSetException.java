package borland.jbcl.dataset;

import borland.jbcl.control.ExceptionDialog;
import borland.jbcl.util.ChainedException;
import borland.jbcl.util.EventMulticaster;
import borland.jbcl.util.ExceptionChain;
import borland.jbcl.util.Variant;

import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;

/**
 * General exception class for all DataSet errors.
 */
public class DataSetException extends Exception implements ChainedException
{
  /**
   * Compared by callers against the constants below. Codes are not contiguous: 17, 25 and 52 to 59
   * have no constant here.
   */
  protected int errorCode;
  /**
   * Null when the exception was built without a cause, or with a null ExceptionChain.
   */
  protected ExceptionChain exceptionChain;

  /**
   * Same value as GENERIC_ERROR. It is used when only a message is given.
   */
  private static final int defaultErrorCode = 0;

  /**
   * Exception errorCode -- general error
   */
  public static final int GENERIC_ERROR = 0;
  /**
   * Exception errorCode -- query properties not well formed
   */
  public static final int BAD_QUERY_PROPERTIES = 1;
  /**
   * Exception errorCode -- QueryString is not a "select" query
   */
  public static final int NOT_SELECT_QUERY = 2;
  /**
   * Exception errorCode -- not expecting end of query
   */
  public static final int UNEXPECTED_END_OF_QUERY = 3;
  /**
   * Exception errorCode -- parameter not specified
   */
  public static final int UNKNOWN_PARAM_NAME = 4;
  /**
   * Exception errorCode -- the user param is not the expected datatype
   */
  public static final int MISMATCHED_PARAMETER_FORMAT = 5;
  /**
   * Exception errorCode -- the number of user params does not match the number expected
   */
  public static final int PARAMETER_COUNT_MISMATCH = 6;
  /**
   * Exception errorCode -- table name not found in query text or columns
   */
  public static final int CANNOT_FIND_TABLE_NAME = 7;
  /**
   * Exception errorCode -- no updatable columns
   */
  public static final int NO_UPDATABLE_COLUMNS = 8;
  /**
   * Exception errorCode -- cannot import a null data set
   */
  public static final int CANNOT_IMPORT_NULL_DATASET = 9;
  /**
   * Exception errorCode -- column name not found in data set
   */
  public static final int UNKNOWN_COLUMN_NAME = 10;
  /**
   * Exception errorCode -- destination type is not a superset of source type
   */
  public static final int COLUMN_TYPE_CONFLICT = 11;
  /**
   * Exception errorCode -- invalid column position
   */
  public static final int INVALID_COLUMN_POSITION = 12;
  /**
   * Exception errorCode -- destination column is already part of dataset
   */
  public static final int COLUMN_ALREADY_BOUND = 13;
  /**
   * Exception errorCode -- column's dataType property cannot be changed
   */
  public static final int CANNOT_CHANGE_COLUMN_DATA_TYPE = 14;
  /**
   * Exception errorCode -- setCalculated was called n the wrong column type
   */
  public static final int SET_CALCULATED_FAILURE = 15;
  /**
   * Exception errorCode -- the data type is not recognized.
   */
  public static final int UNRECOGNIZED_DATA_TYPE = 16;
  /**
   * Exception errorCode -- the data set has no table
   */
  public static final int DATASET_HAS_NO_TABLES = 18;
  /**
   * Exception errorCode -- the column list has a name
   * not found in the row
   */
  public static final int COLUMN_NOT_IN_ROW = 19;
  /**
   * Exception errorCode -- column names are empty
   */
  public static final int EMPTY_COLUMN_NAMES = 20;
  /**
   * Exception errorCode -- no non-blob columns
   */
  public static final int NO_NON_BLOB_COLUMNS = 21;
  /**
   * Exception errorCode -- DatabaseConnection doesn't support
   * transactionIsolationLevel specified.
   *
   */
  public static final int TRANSACTION_ISOLATION_LEVEL_NOT_SUPPORTED = 22;
  /**
   * Exception errorCode -- partial search for string
   */
  public static final int PARTIAL_SEARCH_FOR_STRING = 23;
  /**
   * Exception errorCode -- a locate start option is needed
   */
  public static final int NEED_LOCATE_START_OPTION = 24;
  /**
   * Error code -- query is already in process.
   */
  public static final int QUERY_IN_PROCESS = 26;
  /**
   * Error code -- restructure is already in process.
   */
  public static final int RESTRUCTURE_IN_PROGRESS = 27;
  /**
   * Error code -- dataset is already loading data.
   */
  public static final int ALREADY_LOADING = 28;
  /**
   * Error code -- dataset is not loading data.
   */
  public static final int LOADING_NOT_STARTED = 29;
  /**
   * Exception errorCode -- cannot update a scoped data row.
   */
  public static final int CANNOT_UPDATE_SCOPED_DATA_ROW = 30;
  /**
   * Exception errorCode -- the provided row parameter contains
   * undeclared columns.
   */
  public static final int INCOMPATIBLE_DATA_ROW = 31;
  /**
   * Exception errorCode -- invalid data file format
   */
  public static final int INVALID_DATA_FILE_FORMAT = 32;
  /**
   * Exception errorCode -- link columns error
   */
  public static final int LINK_COLUMNS_ERROR = 33;
  /**
   * Exception errorCode -- master detail view error
   */
  public static final int MASTER_DETAIL_VIEW_ERROR = 34;
  /**
   * Exception errorCode -- dataset is corrupt
   */
  public static final int DATASET_CORRUPT = 35;
  /**
   * exception errorCode -- repeating column names
   */
  public static final int DUPLICATE_COLUMN_NAME = 36;
  /**
   * Exception errorCode -- not updateable
   */
  public static final int NOT_UPDATEABLE = 37;
  /**
   * Exception errorCode -- The number of rows affected by a SQL statement
   * does not match the required row count
   */
  public static final int MULTIPLE_ROWS_AFFECTED = 38;
  /**
   * Exception errorCode -- cannot open an already open DataSet
   */
  public static final int DATASET_OPEN = 39;
  /**
   * Exception errorCode -- cannot delete all rows in a table without a where clause
   */
  public static final int NO_WHERE_CLAUSE = 40;
  /**
   * Exception errorCode -- the table has no rows.
   */
  public static final int DATASET_HAS_NO_ROWS = 41;
  /**
   * Exception errorCode -- cannot perform this operation if the dataset is not open
   */
  public static final int DATASET_NOT_OPEN = 42;
  /**
   * Exception errorCode -- master navigation error
   */
  public static final int MASTER_NAVIGATION_ERROR = 43;
  /**
   * Exception errorCode -- calculated columns not allowed
   */
  public static final int NO_CALC_FIELDS = 44;
  /**
   * Exception errorCode -- DataSet's ConnectionDescriptor is not set
   */
  public static final int CONNECTION_DESCRIPTOR_NOT_SET = 45;
  /**
   * Exception errorCode -- invalid aggregate descriptor
   */
  public static final int INVALID_AGG_DESCRIPTOR = 46;

  /**
   * Exception errorCode -- an exception has occured and more information may be contained
   * in the exception chain.
   */
  public static final int EXCEPTION_CHAIN = 47;
  /**
   * Exception errorCode -- column cannot be sorted
   */
  public static final int INVALID_SORT_COLUMN = 48;
  /**
   * Exception errorCode -- invalid column type
   */
  public static final int INVALID_COLUMN_TYPE = 49;
  /**
   * Exception errorCode -- Schema file has an invalid value
   */
  public static final int INVALID_SCHEMA_FILE = 50;
  /**
   * Exception errorCode -- The number of rows affected by a SQL statement
   * does not match the required row count.
   */
  public static final int NO_ROWS_AFFECTED = 51;
  /**
   * Exception errorCode -- failed to load DataFile.
   */
  public static final int DATA_FILE_LOAD_FAILED = 60;
  /**
   * Exception errorCode -- failed to reopen DataSet.
   */
  public static final int REOPEN_FAILURE = 61;
  /**
   * Exception errorCode -- query failed.
   */
  public static final int QUERY_FAILED = 62;
  /**
   * Exception errorCode -- data set resolve failed.
   */
  public static final int RESOLVE_FAILED = 63;
  /**
   * Exception errorCode -- missing resolver.
   */
  public static final int MISSING_RESOLVER = 64;
  /**
   * Exception errorCode -- missing master data set.
   */
  public static final int MISSING_MASTER_DATASET = 65;
  /**
   * Exception errorCode -- SQLException has occurred.
   */
  public static final int SQL_ERROR = 66;
  /**
   * Exception errorCode -- the Resolver is not a DatabaseResolver.
   */
  public static final int NOT_DATABASE_RESOLVER = 67;
  /**
   * Exception errorCode -- column name is null or empty
   */
  public static final int NULL_COLUMN_NAME = 68;

  /**
   * Exception errorCode -- resolve is already in process.
   */
  public static final int RESOLVE_IN_PROGRESS = 69;
  /**
   * Exception errorCode -- cannot change column
   */
  public static final int CANNOT_CHANGE_COLUMN = 70;
  /**
   * Exception errorCode -- invalid format.
   */
  public static final int INVALID_FORMAT = 71;
  /**
   * Exception errorCode -- one-pass input stream fails backward access request.
   */
  public static final int ONEPASS_INPUT_STREAM = 72;
  /**
   * Exception errorCode -- insufficient rowid columns.
   */
  public static final int INSUFFICIENT_ROWID = 73;
  /**
   * Exception errorCode -- the rowid value is not found.
   */
  public static final int NON_EXISTENT_ROWID = 74;
  /**
   * Exception errorCode -- refreshRow is not supported.
   */
  public static final int REFRESHROW_NOT_SUPPORTED = 75;
  /**
   * Exception errorCode -- cannot save changes.
   */
  public static final int CANNOT_SAVE_CHANGES = 76;
  /**
   * Exception errorCode -- cannot refresh.
   */
  public static final int CANNOT_REFRESH = 77;
  /**
   * Exception errorCode -- no ResultSet.
   */
  public static final int NO_RESULT_SET = 78;
  /**
   * Exception errorCode -- IO exception.
   */
  public static final int IO_ERROR = 79;
  /**
   * Exception errorCode -- connection is not closed.
   */
  public static final int CONNECTION_NOT_CLOSED = 80;
  /**
   * Exception errorCode -- tried to post a bad field.
   */
  public static final int FIELD_POST_ERROR = 81;
  /**
   * Exception errorCode -- driver not loaded in design.
   */
  public static final int DRIVER_NOT_LOADED_IN_DESIGN = 82;
  /**
   * Exception errorCode -- driver not loaded at runtime.
   */
  public static final int DRIVER_NOT_LOADED_AT_RUNTIME = 83;
  /**
   * Exception errorCode -- URL Not Found.
   */
  public static final int URL_NOT_FOUND = 84;
  /**
   * Exception errorCode -- URL Not Found in Design.
   */
  public static final int URL_NOT_FOUND_IN_DESIGN = 85;
  /**
   * Exception errorCode -- Link field is in userParameters.
   */
  public static final int LINKFIELD_IN_USERPARAMETERS = 86;
  /**
   * Exception errorCode -- provider failed.
   */
  public static final int PROVIDER_FAILED = 87;
  /**
   * Exception errorCode -- provider owned.
   */
  public static final int PROVIDER_OWNED = 88;
  /**
   * Exception errorCode -- bad procedure properties.
   */
  public static final int BAD_PROCEDURE_PROPERTIES = 89;
  /**
   * Exception errorCode -- A storage set was needed but not found.
   */
  public static final int NEED_STORAGEDATASET = 90;
  /**
   * Exception errorCode -- wrong Database.
   */
  public static final int WRONG_DATABASE = 91;
  /**
   * Exception errorCode -- Cannot calculate on aggregate fields.
   */
  public static final int NO_CALC_AGG_FIELDS = 92;
  /**
   * Exception errorCode -- Param result mismatch.
   */
  public static final int MISMATCH_PARAM_RESULT = 93;
  /**
   * Exception errorCode -- procedure is already in process.
   */
  public static final int PROCEDURE_IN_PROCESS = 94;
  /**
   * Exception errorCode -- must set QueryProvider.
   */
  public static final int NEED_QUERYPROVIDER = 95;
  /**
   * Exception errorCode -- must set ProcedureProvider.
   */
  public static final int NEED_PROCEDUREPROVIDER = 96;
  /**
   * Exception errorCode -- Resolver.Database ISN'T SET.
   */
  public static final int NO_DATABASE_TO_RESOLVE = 97;
  /**
   * Exception errorCode -- unknown detail name.
   */
  public static final int UNKNOWN_DETAIL_NAME = 98;
  /**
   * Exception errorCode -- class not found at runtime.
   */
  public static final int CLASS_NOT_FOUND_ERROR = 99;
  /**
   * Exception errorCode -- no prior original row.
   */
  public static final int NO_PRIOR_ORIGINAL_ROW = 100;
  /**
   * Exception errorCode -- read-only store.
   */
  public static final int READ_ONLY_STORE = 101;
  /**
   * Exception errorCode -- missing replaceStoreRow method.
   */
  public static final int MISSING_REPLACESTOREROW = 102;
  /**
   * Exception errorCode -- procedure failed at runtime.
   */
  public static final int PROCEDURE_FAILED = 103;
  /**
   * Exception errorCode -- invalid store name.
   */
  public static final int INVALID_STORE_NAME = 104;


  public static final void badQueryProperties()
    throws DataSetException
  {
    // Every helper here throws and never returns normally. Code after a call to one is reached
    // only if it is not called.
    throwException(BAD_QUERY_PROPERTIES,
                   Res.getString(0));
  }

  public static final void notSelectQuery()
    throws DataSetException
  {
    throwException(NOT_SELECT_QUERY,
                   Res.getString(1));
  }

  public static final void unexpectedEndOfQuery()
    throws DataSetException
  {
    throwException(UNEXPECTED_END_OF_QUERY,
                   Res.getString(2));
  }

  public static final void unknownParamName(String name)
    throws DataSetException
  {
    // Uses the same message resource as unknownColumnName, so only the error code tells the two
    // apart.
    throwException(UNKNOWN_PARAM_NAME,
                   Res.format(11, name));
  }

  public static final void mismatchedParameterFormat()
    throws DataSetException
  {
    throwException(MISMATCHED_PARAMETER_FORMAT,
                   Res.getString(39));
  }

  public static final void parameterCountMismatch()
    throws DataSetException
  {
    throwException(PARAMETER_COUNT_MISMATCH,
                   Res.getString(38));
  }

  static final void cannotFindTableName()
    throws DataSetException
  {
    throwException(CANNOT_FIND_TABLE_NAME,
                   Res.getString(4));
  }

  public static final void noUpdatableColumns()
    throws DataSetException
  {
    throwException(NO_UPDATABLE_COLUMNS,
                   Res.getString(103));
  }

  static final void cannotImportNullDataSet()
    throws DataSetException
  {
    throwException(CANNOT_IMPORT_NULL_DATASET,
                   Res.getString(5));
  }

  public static final void unknownColumnName(String name)
    throws DataSetException
  {
    throwException(UNKNOWN_COLUMN_NAME,
                   Res.format(11, name));
  }

  static final void columnTypeConflict()
    throws DataSetException
  {
    throwException(COLUMN_TYPE_CONFLICT,
                   Res.getString(32));
  }

  static final void invalidColumnPosition()
    throws DataSetException
  {
    throwException(INVALID_COLUMN_POSITION,
                   Res.getString(13));
  }

  static final void cannotChangeColumnDataType()
    throws DataSetException
  {
    throwException(CANNOT_CHANGE_COLUMN_DATA_TYPE,
                   Res.getString(14));
  }

  static final void setCalculatedFailure()
    throws DataSetException
  {
    throwException(SET_CALCULATED_FAILURE,
                   Res.getString(15));
  }

  public static final void unrecognizedDataType()
    throws DataSetException
  {
    throwException(UNRECOGNIZED_DATA_TYPE,
                   Res.getString(16));
  }

  public static final void dataSetHasNoTable()
    throws DataSetException
  {
    throwException(DATASET_HAS_NO_TABLES,
                   Res.getString(17));
  }

  static final void columnNotInRow(String columnName)
    throws DataSetException
  {
    // The message is the bare column name, with no resource text around it.
    throwException(COLUMN_NOT_IN_ROW, columnName);
  }

  static final void emptyColumnNames()
    throws DataSetException
  {
    throwException(EMPTY_COLUMN_NAMES,
                   Res.getString(19));
  }

  static final void noNonBlobColumns()
    throws DataSetException
  {
    throwException(NO_NON_BLOB_COLUMNS,
                   Res.getString(20));
  }

  public static final void transactionIsolationLevelNotSupported()
    throws DataSetException
  {
    throwException(TRANSACTION_ISOLATION_LEVEL_NOT_SUPPORTED,
                   Res.getString(23));
  }

  static final void partialSearchForString()
    throws DataSetException
  {
    throwException(PARTIAL_SEARCH_FOR_STRING,
                   Res.getString(21));
  }

  static final void needLocateStartOption()
    throws DataSetException
  {
    throwException(NEED_LOCATE_START_OPTION,
                   Res.getString(22));
  }

  public static final void queryInProcess()
    throws DataSetException
  {
    throwException(QUERY_IN_PROCESS,
                   Res.getString(24));
  }

  static final void restructureInProgress(String name)
    throws DataSetException
  {
    throwException(RESTRUCTURE_IN_PROGRESS,
                   Res.format(26, name));
  }

  static final void alreadyLoading()
    throws DataSetException
  {
    throwException(ALREADY_LOADING,
                   Res.getString(27));
  }

  static final void loadingNotStarted()
    throws DataSetException
  {
    throwException(LOADING_NOT_STARTED,
                   Res.getString(28));
  }

  static final void cannotUpdateScopedDataRow()
    throws DataSetException
  {
    throwException(CANNOT_UPDATE_SCOPED_DATA_ROW,
                   Res.getString(29));
  }

  static final void incompatibleDataRow()
    throws DataSetException
  {
    throwException(INCOMPATIBLE_DATA_ROW,
                   Res.getString(30));
  }

  static final void invalidDataFileFormat()
    throws DataSetException
  {
    throwException(INVALID_DATA_FILE_FORMAT,
                   Res.getString(31));
  }

  static final void linkColumnsError()
    throws DataSetException
  {
    throwException(LINK_COLUMNS_ERROR,
                   Res.getString(33));
  }

  static final void masterDetailViewError()
    throws DataSetException
  {
    throwException(MASTER_DETAIL_VIEW_ERROR,
                   Res.getString(34));
  }

  static final void duplicateColumnName()
    throws DataSetException
  {
    throwException(DUPLICATE_COLUMN_NAME,
                   Res.getString(35));
  }

  static final void notUpdateable()
    throws DataSetException
  {
    throwException(NOT_UPDATEABLE,
                   Res.getString(36));
  }

  static final void resolveInProgress()
    throws DataSetException
  {
    throwException(RESOLVE_IN_PROGRESS,
                   Res.getString(37));
  }

  public static final void noRowsAffected(String query)
    throws DataSetException
  {
    // The query text is appended directly after the resource message, with no separator added
    // here.
    throwException(NO_ROWS_AFFECTED,
                   Res.getString(42) + query);
  }

  public static final void multipleRowsAffected(String query)
    throws DataSetException
  {
    // As in noRowsAffected, the query is appended as is. A null query becomes the text "null".
    throwException(MULTIPLE_ROWS_AFFECTED,
                   Res.getString(41) + query);
  }

  static final void dataSetOpen()
    throws DataSetException
  {
    throwException(DATASET_OPEN,
                   Res.getString(47));
  }

  public static final void dataSetNotOpen()
    throws DataSetException
  {
    throwException(DATASET_NOT_OPEN,
                   Res.getString(48));
  }

  static final void dataSetCorrupt(String name)
    throws DataSetException
  {
    throwException(DATASET_CORRUPT,
                   Res.format(49, name));
  }

  static final void noCalcFields()
    throws DataSetException
  {
    throwException(NO_CALC_FIELDS,
                   Res.getString(52));
  }

  static final void noCalcAggFields()
    throws DataSetException
  {
    throwException(NO_CALC_AGG_FIELDS,
                   Res.getString(53));
  }

  public static final void connectionDescriptorNotSet()
    throws DataSetException
  {
    throwException(CONNECTION_DESCRIPTOR_NOT_SET,
                   Res.getString(50));
  }

  static final void invalidAggDescriptor()
    throws DataSetException
  {
    throwException(INVALID_AGG_DESCRIPTOR,
                   Res.getString(54));
  }

  public static final void notSortable()
    throws DataSetException
  {
    throwException(INVALID_SORT_COLUMN,
                   Res.getString(55));
  }

  public static final void resolveFailed(Exception e)
    throws DataSetException
  {
    // If e is already a DataSetException, it is rethrown unchanged and RESOLVE_FAILED is not
    // applied.
    throwException(RESOLVE_FAILED,
                   Res.getString(61),
                   e);
  }

  static final void missingResolver()
    throws DataSetException
  {
    throwException(MISSING_RESOLVER,
                   Res.getString(62));
  }

  public static final void notDatabaseResolver()
    throws DataSetException
  {
    throwException(NOT_DATABASE_RESOLVER,
                   Res.getString(64));
  }

  public static final void missingMasterDataSet()
    throws DataSetException
  {
    throwException(MISSING_MASTER_DATASET,
                   Res.getString(63));
  }

  public static final void noResultSet()
    throws DataSetException
  {
    throwException(NO_RESULT_SET,
                   Res.getString(65));
  }

  public static final void invalidColumnType(int type)
    throws DataSetException
  {
    // Shares INVALID_COLUMN_TYPE and the message resource with invalidSQLType. Here the type is
    // shown by its Variant type name.
    throwException(INVALID_COLUMN_TYPE,
                   Res.format(56, new String[] {Variant.typeName(type)}));
  }

  public static final void invalidSQLType(int type)
    throws DataSetException
  {
    // Same code and message as invalidColumnType, but the raw numeric type is shown, because it is
    // not a Variant type.
    throwException(INVALID_COLUMN_TYPE,
                   Res.format(56, new String[] {Integer.toString(type)}));
  }

  static final void nullColumnName()
    throws DataSetException
  {
    throwException(NULL_COLUMN_NAME,
                   Res.getString(84));
  }

  public static final void SQLException(SQLException ex)
    throws DataSetException
  {
    // The message comes from the SQLException itself. The original is kept in the chain for
    // printStackTrace.
    throwException(SQL_ERROR, ex);
  }

  public static final void IOException(IOException ex)
    throws DataSetException
  {
    throwException(IO_ERROR, ex);
  }

  static final void cannotChangeColumn()
    throws DataSetException
  {
    throwException(CANNOT_CHANGE_COLUMN,
                   Res.getString(85));
  }

  static final void invalidFormat(Exception e, String columnName)
    throws DataSetException
  {
    // The column name fills the message. The cause is chained unless it is already a
    // DataSetException.
    throwException(INVALID_FORMAT,
                   Res.format(87, new String[] {columnName}),
                   e);
  }

  public static final void noWhereClause(DataSet ds)
    throws DataSetException
  {
    throwException(NO_WHERE_CLAUSE,
                   Res.format(91, new String[] {ds.getTableName()}));
  }

  static final void dataSetHasNoRows(DataSet masterDataSet)
    throws DataSetException
  {
    throwException(DATASET_HAS_NO_ROWS,
                   Res.format(100,
                              new String[] {masterDataSet.getTableName()}));
  }

  public static final void onePassInputStream(Column col)
    throws DataSetException
  {
    throwException(ONEPASS_INPUT_STREAM,
                   Res.format(105, new String[] {col.getColumnName()}));
  }

  public static final void insufficientRowId()
    throws DataSetException
  {
    throwException(INSUFFICIENT_ROWID,
                   Res.getString(93));
  }

  public static final void nonExistentRowId()
    throws DataSetException
  {
    throwException(NON_EXISTENT_ROWID,
                   Res.getString(94));
  }

  static final void refreshRowNotSupported()
    throws DataSetException
  {
    throwException(REFRESHROW_NOT_SUPPORTED,
                   Res.getString(95));
  }

  static final void cannotSaveChanges(StorageDataSet sds)
    throws DataSetException
  {
    // A null table name is replaced by an empty string, so the message always gets an argument.
    String tn = sds.getTableName();
    throwException(CANNOT_SAVE_CHANGES,
                   Res.format(96,
                              new String[] {tn != null ? tn : ""}));
  }

  static final void cannotRefresh(StorageDataSet sds)
    throws DataSetException
  {
    String tn = sds.getTableName();
    throwException(CANNOT_REFRESH,
                   Res.format(97,
                              new String[] {tn != null ? tn : ""}));
  }

  static final void invalidFormat(Exception ex, int col, Column column)
    throws DataSetException
  {
    // The message carries both the numeric column index and the column name.
    throwException(INVALID_FORMAT,
                   Res.format(98,
                              new String[] {Integer.toString(col),
                                            column.getColumnName()}),
                   ex);
  }

  static final void columnAlreadyBound(DataSet ds, Column column)
    throws DataSetException
  {
    throwException(COLUMN_ALREADY_BOUND,
                   Res.format(104,
                              column.getColumnName(),
                              ds.getTableName()));
  }

  public static final void connectionNotClosed(Exception e)
    throws DataSetException
  {
    throwException(CONNECTION_NOT_CLOSED,
                   Res.getString(102), e);
  }

  static final void fieldPostError(Exception ex)
    throws DataSetException
  {
    throwException(FIELD_POST_ERROR,
                   Res.getString(106), ex);
  }

  public static final void driverNotLoadedInDesign(String name)
    throws DataSetException
  {
    throwException(DRIVER_NOT_LOADED_IN_DESIGN,
                   Res.format(107, name));
  }

  public static final void driverNotLoadedAtRuntime(String name)
    throws DataSetException
  {
    throwException(DRIVER_NOT_LOADED_AT_RUNTIME,
                   Res.format(108, name));
  }

  public static final DataSetException mkUrlNotFound(String url, Exception ex)
  {
    // Returns the exception instead of throwing it, so the caller can throw it or pass it on.
    return new DataSetException(URL_NOT_FOUND,
                                Res.format(109, url),
                                ex);
  }

  public static final DataSetException mkUrlNotFoundInDesign(String url, Exception ex)
  {
    return new DataSetException(URL_NOT_FOUND_IN_DESIGN,
                                Res.format(110, url),
                                ex);
  }

  public static final void queryFailed(Exception e)
    throws DataSetException
  {
    throwException(QUERY_FAILED, Res.getString(60), e);
  }

  public static final void procedureFailed(Exception e)
    throws DataSetException
  {
    throwException(PROCEDURE_FAILED, Res.getString(67), e);
  }

  public static final void providerFailed(Exception e)
    throws DataSetException
  {
    throwException(PROVIDER_FAILED, Res.getString(113), e);
  }

  public static final DataSetException providerOwned()
  {
    // Returned rather than thrown, unlike most helpers here. It carries no cause and no chain.
    return new DataSetException(PROVIDER_OWNED,
                                Res.getString(114));
  }

  public static final void badProcedureProperties()
    throws DataSetException
  {
    throwException(BAD_PROCEDURE_PROPERTIES,
                   Res.getString(115));
  }

  static final void needStorageDataSet()
    throws DataSetException
  {
    throwException(NEED_STORAGEDATASET,
                   Res.getString(116));
  }

  public static final void wrongDatabase()
    throws DataSetException
  {
    throwException(WRONG_DATABASE,
                   Res.getString(117));
  }

  public static final void mismatchParamResult()
    throws DataSetException
  {
    throwException(MISMATCH_PARAM_RESULT,
                   Res.getString(118));
  }

  public static final void procedureInProcess()
    throws DataSetException
  {
    throwException(PROCEDURE_IN_PROCESS,
                   Res.getString(25));
  }

  public static final void needQueryProvider()
    throws DataSetException
  {
    throwException(NEED_QUERYPROVIDER,
                   Res.getString(119));
  }

  public static final void needProcedureProvider()
    throws DataSetException
  {
    throwException(NEED_PROCEDUREPROVIDER,
                   Res.getString(120));
  }

  public static final void noDatabaseOnResolver()
    throws DataSetException
  {
    throwException(NO_DATABASE_TO_RESOLVE,
                   Res.getString(121));
  }

  public static final void unknownDetailName(String name)
    throws DataSetException
  {
    throwException(UNKNOWN_DETAIL_NAME,
                   Res.format(12, name));
  }

  public static final void classNotFoundException(ClassNotFoundException cnfe)
    throws DataSetException
  {
    // Uses the ClassNotFoundException's own message, which may be null.
    throwException(CLASS_NOT_FOUND_ERROR, cnfe);
  }

  static final void noPriorOriginalRow()
    throws DataSetException
  {
    throwException(NO_PRIOR_ORIGINAL_ROW,
                   Res.getString(122));
  }

  public static final void readOnlyStore(String columnName)
    throws DataSetException
  {
    throwException(READ_ONLY_STORE,
                   Res.format(123, columnName));
  }

  static final void missingReplaceStoreRow()
    throws DataSetException
  {
    throwException(MISSING_REPLACESTOREROW,
                   Res.getString(66));
  }

  public static final void invalidStoreName(String name)
    throws DataSetException
  {
    throwException(INVALID_STORE_NAME,
                   Res.format(125, name));
  }

  public static final void throwExceptionChain(Exception ex)
    throws DataSetException
  {
    // Wraps ex with code EXCEPTION_CHAIN. A DataSetException passes through with its own code and
    // message.
    throwException(EXCEPTION_CHAIN,
                   Res.getString(51),
                   ex);
  }

  public static final void throwException(int errorCode, Exception e)
    throws DataSetException
  {
    // The message is taken from e.getMessage(), which may be null for some exceptions.
    throwException(errorCode, e.getMessage(), e);
  }

  static final void throwException(int errorCode, String errorMsg, Exception e)
    throws DataSetException
  {
    // An existing DataSetException is rethrown as is, keeping its own code, message and chain. The
    // errorCode and errorMsg passed here are dropped, so no wrapper is nested inside another.
    if (e instanceof DataSetException)
    {
      throw (DataSetException) e;
    }
    else
    {
      throw new DataSetException(errorCode, errorMsg, e);
    }
  }

  static final void throwException(int errorCode, String errorMsg, ExceptionChain ec)
    throws DataSetException
  {
    // The given chain is stored as is and may be null.
    throw new DataSetException(errorCode, errorMsg, ec);
  }

  public DataSetException(int errorCode, String errorMsg, ExceptionChain ec)
  {
    // The chain is stored by reference, so later appends to ec show up in this exception.
    this(errorCode, errorMsg);
    this.exceptionChain = ec;
  }

  public DataSetException(int errorCode, String errorMsg, Exception e)
  {
    this(errorCode, errorMsg);
    // Each exception gets a fresh chain holding only e. Causes from another chain are not merged
    // in.
    exceptionChain = new ExceptionChain();
    exceptionChain.append(e);
  }

  public DataSetException(String msg)
  {
    super(msg);
    // A message-only exception always reports GENERIC_ERROR.
    errorCode = defaultErrorCode;
  }

  public DataSetException(int errorCode, String errorMsg)
  {
    super(errorMsg);
    this.errorCode = errorCode;
  }

  private static final void throwException(int errorCode, String errorMsg)
    throws DataSetException
  {
    // Used by the helpers that have no cause. The result has a null exceptionChain.
    throw new DataSetException(errorCode, errorMsg);
  }

  /*--- ChainedException interface methods -------------------------------- */
  public void printStackTrace(PrintStream s)
  {
    // Both branches print this exception's own trace first. The chained causes follow only when a
    // chain exists.
    if (this.exceptionChain == null)
    {
      super.printStackTrace(s);
    }
    else
    {
      super.printStackTrace(s);

      // A separator line between this trace and the chained traces.
      s.println(Res.getString(83));

      exceptionChain.printStackTrace(s);
    }
  }

  public void printStackTrace()
  {
    // Goes through the PrintStream overload, so the chained causes are printed to System.err as
    // well.
    printStackTrace(System.err);
  }

  public int getErrorCode()
  {
    return errorCode;
  }

  public ExceptionChain getExceptionChain()
  {
    return exceptionChain;
  }

  /*--- static helper methods ---------------------------------------------- */
  private static final Frame getFrame(Component reference)
  {
    // Walks up the parent chain from reference to the nearest enclosing Frame. A null reference
    // skips the loop.
    for (Component comp = reference; comp != null; comp = comp.getParent())
    {
      if (comp instanceof Frame)
      {
        return (Frame) comp;
      }
    }
    // Never returns null. When no Frame encloses the reference, a new, unshown Frame serves as the
    // dialog owner.
    return new Frame();
  }

  public static final void handleException(DataSet ds,
                                           Component reference,
                                           Exception e,
                                           boolean modal)
  {
    // The frame is resolved before the listener check, so it is created even when a listener takes
    // the event.
    Frame parent = getFrame(reference);
    // A registered listener takes the event, and no dialog is shown. The listener is shared by
    // every DataSet.
    if (DataSet.exceptionListener != null)
    {
      DataSet.exceptionListener.dispatch(new ExceptionEvent(ds, reference, e));
    }
    else
    {
      // A dialog appears only when no DataSet is given or the DataSet agrees to handle e. None
      // appears while another exception dialog is already showing, so errors that follow one
      // another do not stack dialogs.
      if ( (ds == null || ds.shouldHandle(e)) &&
          parent != null && ExceptionDialog.getShowCount() < 1)
      {
        ExceptionDialog dlg =
            new ExceptionDialog(parent,
                                Res.getString(86),
                                e,
                                modal);
        dlg.setVisible(true);
      }
    }
  }

  public static final void handleException(DataSet ds,
                                           Component reference,
                                           Exception e)
  {
    // Defaults to a non-modal dialog.
    handleException(ds, reference, e, false);
  }

  public static final void handleException(Component reference,
                                           Exception e,
                                           boolean modal)
  {
    handleException(null, reference, e, modal);
  }

  public static final void handleException(Exception e)
  {
    // With no DataSet and no component, the dialog owner is a new Frame from getFrame.
    handleException(null, null, e);
  }

  public static final void handleException(Exception e, boolean modal)
  {
    handleException(null, null, e, modal);
  }

  /**
   * Registers a listener for ExceptionEvents.
   */
  public static final void addExceptionListener(ExceptionListener l)
  {
    // The listener is held in the static DataSet.exceptionListener, so it receives exceptions from
    // every DataSet, not just one.
    DataSet.exceptionListener = EventMulticaster.add(DataSet.exceptionListener, l);
  }

  /**
   * Removes a listener for ExceptionEvents.
   */
  public static final void removeExceptionListener(ExceptionListener l)
  {
    // Removes l from the shared multicaster. Afterwards handleException falls back to the dialog
    // only when no listener is left.
    DataSet.exceptionListener = EventMulticaster.remove(DataSet.exceptionListener, l);
  }
}
