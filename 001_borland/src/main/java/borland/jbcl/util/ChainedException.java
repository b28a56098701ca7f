package borland.jbcl.util;

/**
 * An exception that carries the exceptions that caused it.
 */
public interface ChainedException
{
  /**
   * Null when no cause was chained.
   */
  public ExceptionChain getExceptionChain();
}
