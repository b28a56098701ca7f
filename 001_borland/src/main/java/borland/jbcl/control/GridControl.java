package borland.jbcl.control;

import borland.jbcl.dataset.ColumnList;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.StorageDataSet;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A grid of a data set's rows, one column for each of its columns, headed by their captions.
 */
public class GridControl extends JTable {
  /**
   * Opens the data set when it is not open and copies its rows into the grid, leaving the data
   * set on its first row. An error goes to DataSetException.handleException and leaves the grid
   * empty.
   */
  public void setDataSet(DataSet dataSet) {
    DefaultTableModel model = new DefaultTableModel();
    try {
      StorageDataSet storage = dataSet.getStorageDataSet();
      int rowCount = storage.getRowCount();
      ColumnList columns = storage.getColumnList();
      for (int c = 0; c < columns.getColumnCount(); c++)
        model.addColumn(columns.getColumn(c).getCaption());
      storage.first();
      for (int r = 0; r < rowCount; r++) {
        String[] row = new String[columns.getColumnCount()];
        for (int c = 0; c < row.length; c++)
          row[c] = storage.getString(c);
        model.addRow(row);
        storage.next();
      }
      storage.first();
    }
    catch (DataSetException ex) {
      model = new DefaultTableModel();
      DataSetException.handleException(dataSet, this, ex);
    }
    setModel(model);
  }
}
