package borland.jbcl.dataset;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Links a detail data set to a master: the detail's link columns hold the values of the master's.
 */
public class MasterLinkDescriptor implements Serializable
{
  private DataSet masterDataSet;
  private String[] masterLinkColumns;
  private String[] detailLinkColumns;
  private boolean fetchAsNeeded;

  /**
   * @param masterDataSet the master data set
   * @param masterLinkColumns the link columns of the master
   * @param detailLinkColumns the link columns of the detail, in the same order
   * @param fetchAsNeeded whether the detail rows are fetched only when the master row needs them
   */
  public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns,
                              String[] detailLinkColumns, boolean fetchAsNeeded)
  {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumns;
    this.detailLinkColumns = detailLinkColumns;
    this.fetchAsNeeded = fetchAsNeeded;
  }

  public boolean isFetchAsNeeded()
  {
    return fetchAsNeeded;
  }

  /**
   * True when link has the same master data set and the same master and detail link columns, in
   * the same order. fetchAsNeeded is not compared.
   */
  public boolean matchesMasterLink(MasterLinkDescriptor link)
  {
    return link.masterDataSet == masterDataSet
        && Arrays.equals(link.masterLinkColumns, masterLinkColumns)
        && Arrays.equals(link.detailLinkColumns, detailLinkColumns);
  }
}
