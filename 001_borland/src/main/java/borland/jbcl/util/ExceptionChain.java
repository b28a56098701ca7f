package borland.jbcl.util;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * The causes chained to an exception, in the order they were appended.
 */
public class ExceptionChain implements Serializable
{
  private Vector exceptions = new Vector();

  public void append(Exception e)
  {
    exceptions.addElement(e);
  }

  /**
   * Prints the trace of each chained cause in turn. A cause that holds a chain of its own prints
   * that chain after its trace.
   */
  public void printStackTrace(PrintStream s)
  {
    for (int i = 0; i < exceptions.size(); i++)
      ((Exception) exceptions.elementAt(i)).printStackTrace(s);
  }
}
