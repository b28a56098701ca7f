package borland.jbcl.dataset;

/**
 * Base of the rows: the columns a row holds and one value for each bound column.
 */
public abstract class ReadRow
{
  /**
   * The columns this row holds.
   */
  ColumnList columns;
  /**
   * One value for each column of the list last bound, in its order.
   */
  RowVariant[] variants;

  /**
   * Makes a new value for each column of columns.
   */
  void bindColumns(ColumnList columns)
  {
    variants = new RowVariant[columns.getColumnCount()];
    for (int i = 0; i < variants.length; i++)
      variants[i] = new RowVariant(columns.getColumn(i));
  }

  /**
   * Fails when the row is in no state to be used.
   */
  abstract void checkState()
    throws DataSetException;
}
