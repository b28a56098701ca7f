package borland.jbcl.dataset;

import java.util.Vector;

/**
 * A data set that holds its columns and rows, and a cursor on the current row. It opens itself,
 * loading its data, on first use.
 */
public class StorageDataSet extends DataSet
{
  ColumnList columnList = new ColumnList(new Column[0]);
  /**
   * One array of field values for each row, in load order.
   */
  Vector rows = new Vector();
  private int currentRow;

  /**
   * A storage is its own storage.
   */
  public StorageDataSet getStorageDataSet()
  {
    return this;
  }

  /**
   * Loads the data and opens this data set when it is not open.
   */
  void ensureOpen()
    throws DataSetException
  {
    if (!open)
    {
      loadData();
      currentRow = 0;
      open = true;
    }
  }

  /**
   * Fills the column list and rows. A storage without a source has none to load.
   */
  void loadData()
    throws DataSetException
  {
  }

  public int getRowCount()
    throws DataSetException
  {
    ensureOpen();
    return rows.size();
  }

  public int getColumnCount()
    throws DataSetException
  {
    ensureOpen();
    return columnList.getColumnCount();
  }

  /**
   * Moves to the first row.
   */
  public void first()
    throws DataSetException
  {
    ensureOpen();
    currentRow = 0;
  }

  /**
   * Moves to the next row. At the last row it stays there and returns false.
   */
  public boolean next()
    throws DataSetException
  {
    ensureOpen();
    if (currentRow + 1 >= rows.size())
      return false;
    currentRow++;
    return true;
  }

  /**
   * The value of the current row at the column position. A field the row does not hold is null.
   */
  public String getString(int column)
    throws DataSetException
  {
    ensureOpen();
    return ((String[]) rows.elementAt(currentRow))[column];
  }

  /**
   * The value of the current row in the named column. An unknown name raises
   * UNKNOWN_COLUMN_NAME.
   */
  public String getString(String columnName)
    throws DataSetException
  {
    ensureOpen();
    return getString(columnList.getOrdinal(columnName));
  }
}
