package borland.jbcl.dataset;

import java.io.Serializable;

/**
 * Holds a pick-list setup without checking it; any argument, including null arrays or arrays of
 * unequal length, is kept exactly as passed.
 */
public class PickListDescriptor
    implements Serializable {
  private DataSet pickListDataSet;
  private String[] destinationColumns;
  private String[] pickListColumns;
  private String[] pickListDisplayColumns;
  private String lookupDisplayColumn;
  private boolean enforceIntegrity;
  /**
   * Changing this value makes previously serialized descriptors fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Create a PickListDescriptor.
   * @param dataSet the lookup dataset
   * @param lookupTableColumns columns in the lookup dataset
   * @param lookupDisplayColumns columns to display in the lookup dataset
   * @param localColumns columns in the local dataset corresponding to lookupTableColumns
   * @param lookupDisplayColumn the lookup display column
   * @param enforceIntegrity when true, when inserting value on local dataset ensure the value is present in the pick list
   */
  public PickListDescriptor(DataSet dataSet, String[] lookupTableColumns,
                            String[] lookupDisplayColumns,
                            String[] localColumns, String lookupDisplayColumn,
                            boolean enforceIntegrity
                            ) {
    // The arrays are stored by reference, not copied, so later changes the caller makes to them
    // show through this descriptor.
    this.pickListDataSet = dataSet;
    this.pickListColumns = lookupTableColumns;
    this.pickListDisplayColumns = lookupDisplayColumns;
    this.destinationColumns = localColumns;
    this.enforceIntegrity = enforceIntegrity;
    this.lookupDisplayColumn = lookupDisplayColumn;
  }

  /**
   * Create a PickListDescriptor without a lookup display column.
   * @param dataSet the lookup dataset
   * @param lookupTableColumns columns in the lookup dataset
   * @param lookupDisplayColumns columns to display in the lookup dataset
   * @param localColumns columns in the local dataset corresponding to lookupTableColumns
   * @param enforceIntegrity when true, when inserting value on local dataset ensure the value is present in the pick list
   */
  public PickListDescriptor(DataSet dataSet, String[] lookupTableColumns,
                            String[] lookupDisplayColumns,
                            String[] localColumns, boolean enforceIntegrity
                            ) {
    // Passes null as the lookup display column, so getLookupDisplayColumn returns null for
    // descriptors built here.
    this(dataSet, lookupTableColumns, lookupDisplayColumns, localColumns, null, enforceIntegrity);
  }

  /**
   * Returns the columns in the local dataset corresponding to lookupTableColumns.
   * @return the columns in the local dataset corresponding to lookupTableColumns
   */
  public final String[] getDestinationColumns() {
    // Returns the stored array itself, as do the other array getters; writing into it alters this
    // descriptor.
    return destinationColumns;
  }

  /**
   * Returns when true, when inserting value on local dataset ensure the value is present in the pick list.
   * @return when true, when inserting value on local dataset ensure the value is present in the pick list
   */
  public boolean isEnforceIntegrity() {
    return enforceIntegrity;
  }

  /**
   * Returns the lookup dataset.
   * @return the lookup dataset
   */
  public final DataSet getPickListDataSet() {
    return pickListDataSet;
  }

  /**
   * Returns the columns to display in the lookup dataset.
   * @return the columns to display in the lookup dataset
   */
  public final String[] getPickListDisplayColumns() {
    return pickListDisplayColumns;
  }

  /**
   * Returns the columns in the lookup dataset.
   * @return the columns in the lookupTableColumns dataset
   */
  public final String[] getPickListColumns() {
    return pickListColumns;
  }

  /**
   * Null when the five-argument constructor was used.
   */
  public final String getLookupDisplayColumn() {
    return lookupDisplayColumn;
  }
}
