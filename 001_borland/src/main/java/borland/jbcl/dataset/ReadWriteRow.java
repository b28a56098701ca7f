package borland.jbcl.dataset;

/**
 * Base of the rows whose values can change.
 */
public abstract class ReadWriteRow extends ReadRow
{
  /**
   * Set when a value has changed since the row was validated.
   */
  boolean needsValidation;
  boolean readOnly;

  void setState(boolean readOnly)
  {
    this.readOnly = readOnly;
  }

  /**
   * Checks one value of the row.
   */
  abstract void validateVariant(RowVariant rowvar)
    throws DataSetException;
}
