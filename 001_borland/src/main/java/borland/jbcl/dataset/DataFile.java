/*
 * Abstract serializable base for file types that load a DataSet, save it and load its metadata;
 * each of these may throw any Exception.
 */
package borland.jbcl.dataset;

import java.io.Serializable;

/**
 *
 * Abstract base class for Files.
 *
 */

public abstract class DataFile implements Serializable
{
  private static final long serialVersionUID = 1L;

  public abstract void load(DataSet ds)
    throws Exception;

  public abstract void save(DataSet ds)
    throws Exception;

  public abstract void loadMetaData(DataSet ds)
    throws Exception;

  public abstract boolean isLoadOnOpen();
}
