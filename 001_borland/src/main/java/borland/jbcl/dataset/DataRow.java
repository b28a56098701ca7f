package borland.jbcl.dataset;

/**
 * DataRow is intended as a stand-alone non-view separate from storage other than it's columns.
 */
public class DataRow extends ReadWriteRow
{

  /**
   * The storage whose columns this row binds. Validation runs against it.
   */
  StorageDataSet storageDataSet;

  /**
   * Performs no check, so a DataRow never fails a state check.
   */
  final void checkState()
    throws DataSetException
  {
  }

////////////////////// Constructors ///////////////////////////////

  /**
   * Construct a DataRow with all columns from the specified DataSet.
   *
   * @param ds The date set.
   * @throws DataSetException DataSetException.
   */
  public DataRow(DataSet ds)
    throws DataSetException
  {
    // Columns are taken from the storage behind ds, not from ds itself, so a view yields its
    // storage's full column list.
    init(ds.getStorageDataSet(), null, false);
  }

  /**
   * Construct a DataRow with all columns from the specified columns.
   *
   * @param master Master data set.
   * @param columnNames fields to construct
   * @throws DataSetException DataSetException.
   */
  public DataRow(DataSet master, String[] columnNames)
    throws DataSetException
  {
    init(master.getStorageDataSet(), columnNames, false);
  }

  /**
   * Construct a DataRow with all columns from the specified column.
   *
   * @param master Master data set.
   * @param columnName Column name
   * @throws DataSetException DataSetException.
   */
  public DataRow(DataSet master, String columnName)
    throws DataSetException
  {
    init(master.getStorageDataSet(), new String[] {columnName}, false);
  }

  /**
   * Package-private constructor.
   * @param master Master data set.
   * @param cols Column list.
   * @param readOnly Whether this row is read only.
   * @throws DataSetException DataSetException.
   */
  DataRow(DataSet master, String[] cols, boolean readOnly)
    throws DataSetException
  {
    init(master.getStorageDataSet(), cols, readOnly);
  }

//////////////////////////// Initialization Methods //////////////////////////////////

  /**
   *
   * @param masterSet Master data set.
   * @param cols Column list.
   * @param readOnly Whether readonly.
   * @throws DataSetException DataSetException.
   */
  private void init(DataSet masterSet, String[] cols, boolean readOnly)
    throws DataSetException
  {
    storageDataSet = masterSet.getStorageDataSet();
    // The storage is opened before its column list is read and bound.
    storageDataSet.ensureOpen();
    columns = masterSet.getColumnList();
    // Bind the full column list before narrowing it to the selected columns.
    bindColumns(columns);
    // A null name list keeps every column. Otherwise only the named columns are selected from the
    // bound list.
    if (cols != null)
      columns = columns.select(columns, cols);
    else
      columns = columns.select(columns);
    // Read-only state is applied last, once the column set is final.
    setState(readOnly);
  }

  /**
   * Validate row if the row fields or variants have been changed.
   * @throws DataSetException DataSetException.
   */
  public final void validate()
    throws DataSetException
  {
    // Returns at once when nothing is flagged. Otherwise every variant is validated against the
    // storage, not only the changed ones.
    if (!needsValidation)
      return;
    for (int x = 0; x < variants.length; x++)
      variants[x].validate(storageDataSet);
  }

  /**
   *
   * @param rowvar RowVariant.
   * @throws DataSetException DataSetException.
   */
  void validateVariant(RowVariant rowvar)
    throws DataSetException
  {
    rowvar.validate(storageDataSet);
  }
}
