package borland.jbcl.dataset;

/**
 *
 * Aggregate operator that is not updatable and ignores added and deleted rows.
 *
 */

public class CustomAggOperator extends AggOperator
{
  private static final long serialVersionUID = 1L;

  /**
   * Always false. The add and delete methods below are empty, so added or deleted rows are never
   * passed into this operator's result.
   */
  public final boolean isUpdatable()
  {
    return false;
  }

  public void add(ReadRow row, long internalRow, boolean first)
    throws DataSetException
  {
  }

  public void delete(ReadRow row, long internalRow)
    throws DataSetException
  {
  }
}
