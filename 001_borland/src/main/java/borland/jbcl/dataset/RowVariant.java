package borland.jbcl.dataset;

/**
 * One value of a row, bound to its column.
 */
class RowVariant
{
  Column column;

  RowVariant(Column column)
  {
    this.column = column;
  }

  /**
   * Checks that the storage still holds this value's column. When it does not, UNKNOWN_COLUMN_NAME
   * is raised.
   */
  void validate(StorageDataSet storage)
    throws DataSetException
  {
    storage.getColumnList().getOrdinal(column.getColumnName());
  }
}
