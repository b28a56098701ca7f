package borland.jbcl.dataset;

/**
 * A DataSet view that can be joined to a single StorageDataSet.
 *
 * If the assigned StorageDataSet is a detail opened with fetchAsNeeded,
 * its MasterLinkDescriptor is returned instead of this view's own.
 */
public class DataSetView
    extends DataSet
{
  /**
   * Transient, so it is not serialized with the view.
   */
  transient StorageDataSet storage;

  /**
   * Assigns the proposed master link descriptor.  A fetchAsNeeded link is
   * only accepted if the StorageDataSet is a fetchAsNeeded detail with a
   * matching link.
   *
   * @param master MasterLinkDescriptor
   * @throws DataSetException DataSetException
   */
  public synchronized void setMasterLink(MasterLinkDescriptor master)
    throws DataSetException
  {
    // Only fetchAsNeeded links are checked. Other links, and null to clear the link, are passed
    // straight to the superclass.
    if (master != null && master.isFetchAsNeeded())
    {
      DataSet ds = getStorageDataSet();
      // With no storage assigned yet, the link is accepted unchecked. Otherwise the storage must
      // be a fetchAsNeeded detail whose own link matches, or NEED_STORAGEDATASET is thrown.
      if (ds != null
          && (!ds.isDetailDataSetWithFetchAsNeeded()
              || !master.matchesMasterLink(ds.getMasterLink())))
      {
        DataSetException.needStorageDataSet();
      }
    }
    super.setMasterLink(master);
  }

  /**
   * returns the MasterLinkDescriptor of the associated StorageDataSet if
   * it's a fetchAsNeeded DetailDataSet.
   * @return the StorageDataSet's link if it is a fetchAsNeeded detail, otherwise this view's own link.
   */
  public final MasterLinkDescriptor getMasterLink()
  {
    DataSet ds = getStorageDataSet();
    // A fetchAsNeeded detail storage owns the link, so its link is reported instead of any link
    // set on this view.
    if (ds != null && ds.isDetailDataSetWithFetchAsNeeded())
      return ds.getMasterLink();
    else
      return super.getMasterLink();
  }

  /**
   * Assigns a StorageDataSet.
   * An exception occurs if this method is called while the DataSetView is open.
   *
   * @param storage StorageDataSet
   * @throws DataSetException DataSetException.
   */
  public synchronized void setStorageDataSet(StorageDataSet storage)
  throws DataSetException
  {
    // Throws when the view is open, before any assignment, so an open view keeps its storage.
    failIfOpen();
    storageDataSet = storage;
  }

  private static final long serialVersionUID = 1L;
}
