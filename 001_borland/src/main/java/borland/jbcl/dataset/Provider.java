package borland.jbcl.dataset;

import java.io.Serializable;

/**
 * An abstract class that supplies data to a StorageDataSet Object.
 */
public abstract class Provider
    implements Serializable {

  /**
   * Changing this value makes previously serialized providers fail to deserialize. Only
   * provideData must be implemented. The other hooks default to doing nothing, and
   * isAccumulateResults and hasMoreData report false. A provider that loads data in steps
   * therefore overrides those two together with provideMoreData.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Provide data for a DataSet object.
   * @param ds a StorageDataSet object
   * @param tableReset when true reset StorageDataSet object before storing
   * @throws DataSetException
   */
  public abstract void   provideData(StorageDataSet ds, boolean tableReset) throws DataSetException;
  /**
   * Supports row by row loading.
   * @return always false
   * @see borland.jbcl.dataset.StorageDataSet
   */
  public boolean         isAccumulateResults() { return false; }
  /**
   * Checks if we are busy loading data.
   * @param ds a StorageDataSet object
   * @throws DataSetException
   */
  public void            checkIfBusy(StorageDataSet ds) throws DataSetException {}

  /**
   * Checks if we have all the data we need for a MasterLink.
   * @param ds a StorageDataSet object
   * @param linkDescriptor LinkDescriptor object that describes a link to a master dataset
   * @throws DataSetException
   */
  public void            checkMasterLink(StorageDataSet ds, MasterLinkDescriptor linkDescriptor) throws DataSetException {}

  /**
   * Checks if we still have data left in our pipe.
   * @param ds a StorageDataSet object
   * @return true or false
   */
  public boolean         hasMoreData(StorageDataSet ds) { return false; }

  /**
   * Retrieves more data from pipe.
   * @param ds a StorageDataSet object
   * @throws DataSetException
   */
  public void            provideMoreData(StorageDataSet ds) throws DataSetException {}

  /**
   * Closes this provider for a StorageDataSet object.
   * @param ds a StorageDataSet object
   * @param ignored is ignored
   * @throws DataSetException
   */
  public void            close(StorageDataSet ds, boolean ignored) throws DataSetException {}

}
