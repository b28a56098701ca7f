package borland.jbcl.dataset;

/**
 * A storage read from a data file, whose columns are described by a schema file.
 */
public class TableDataSet extends StorageDataSet
{
  private String schemaName;
  private DataFile dataFile;
  private boolean readOnly;
  private int metaDataUpdate;

  /**
   * @param schemaName the path of the schema file
   */
  public void setSchemaName(String schemaName)
  {
    this.schemaName = schemaName;
  }

  public String getSchemaName()
  {
    return schemaName;
  }

  public void setDataFile(DataFile dataFile)
  {
    this.dataFile = dataFile;
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
  }

  /**
   * Kept; it has no other effect.
   */
  public void setMetaDataUpdate(int metaDataUpdate)
  {
    this.metaDataUpdate = metaDataUpdate;
  }

  /**
   * Reads the columns through the data file, then the rows when the file loads on open.
   */
  void loadData()
    throws DataSetException
  {
    try
    {
      dataFile.loadMetaData(this);
      if (dataFile.isLoadOnOpen())
        dataFile.load(this);
    }
    catch (Exception ex)
    {
      // A data file may throw any Exception. A DataSetException passes through as it is.
      DataSetException.throwExceptionChain(ex);
    }
  }
}
