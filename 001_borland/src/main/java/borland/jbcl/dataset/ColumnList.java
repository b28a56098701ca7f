package borland.jbcl.dataset;

import java.io.Serializable;

/**
 * The columns of a data set or row, in order.
 */
public class ColumnList implements Serializable
{
  private Column[] columns;

  ColumnList(Column[] columns)
  {
    this.columns = columns;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public Column getColumn(int ordinal)
  {
    return columns[ordinal];
  }

  /**
   * The position of the named column. An unknown name raises UNKNOWN_COLUMN_NAME.
   */
  int getOrdinal(String columnName)
    throws DataSetException
  {
    for (int i = 0; i < columns.length; i++)
    {
      if (columns[i].getColumnName().equals(columnName))
        return i;
    }
    DataSetException.unknownColumnName(columnName);
    return -1;
  }

  /**
   * A new list of the named columns of list, in the order of names.
   */
  public static ColumnList select(ColumnList list, String[] names)
    throws DataSetException
  {
    Column[] selected = new Column[names.length];
    for (int i = 0; i < names.length; i++)
      selected[i] = list.columns[list.getOrdinal(names[i])];
    return new ColumnList(selected);
  }

  /**
   * A new list of all the columns of list.
   */
  public static ColumnList select(ColumnList list)
  {
    return new ColumnList(list.columns.clone());
  }
}
