package borland.jbcl.dataset;

import borland.jbcl.util.EventMulticaster;

import java.io.Serializable;

/**
 * Base class of every data set. The rows and columns are held by a StorageDataSet; a data set
 * reaches them through getStorageDataSet.
 */
public class DataSet implements Serializable
{
  /**
   * The listeners that take the exceptions of every data set instead of the exception dialog.
   * Null while none is registered.
   */
  static EventMulticaster exceptionListener;

  /**
   * The storage this data set reads. A StorageDataSet is its own storage and leaves this null.
   */
  StorageDataSet storageDataSet;
  boolean open;
  String tableName;
  private MasterLinkDescriptor masterLink;

  public StorageDataSet getStorageDataSet()
  {
    return storageDataSet;
  }

  /**
   * The columns of this data set's storage.
   */
  public ColumnList getColumnList()
  {
    return getStorageDataSet().columnList;
  }

  /**
   * Null while no table name is set.
   */
  public String getTableName()
  {
    return tableName;
  }

  public MasterLinkDescriptor getMasterLink()
  {
    return masterLink;
  }

  public void setMasterLink(MasterLinkDescriptor masterLink)
    throws DataSetException
  {
    this.masterLink = masterLink;
  }

  /**
   * True when this data set's own master link fetches its rows as needed.
   */
  public boolean isDetailDataSetWithFetchAsNeeded()
  {
    return masterLink != null && masterLink.isFetchAsNeeded();
  }

  /**
   * Opens this data set, opening its storage first when that is not open.
   */
  public void open()
    throws DataSetException
  {
    getStorageDataSet().ensureOpen();
    open = true;
  }

  /**
   * Raises DATASET_OPEN while this data set is open.
   */
  void failIfOpen()
    throws DataSetException
  {
    if (open)
      DataSetException.dataSetOpen();
  }

  /**
   * Whether DataSetException.handleException may show a dialog for e. A data set lets every
   * exception be shown.
   */
  public boolean shouldHandle(Exception e)
  {
    return true;
  }
}
