package borland.jbcl.dataset;

import java.io.Serializable;

/**
 * Base class of the operators that compute an aggregate over the rows of a data set.
 */
public abstract class AggOperator implements Serializable
{
  /**
   * Whether the result can be kept up to date as rows are added and deleted.
   */
  public abstract boolean isUpdatable();

  public abstract void add(ReadRow row, long internalRow, boolean first)
    throws DataSetException;

  public abstract void delete(ReadRow row, long internalRow)
    throws DataSetException;
}
