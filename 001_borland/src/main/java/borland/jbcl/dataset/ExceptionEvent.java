package borland.jbcl.dataset;

import java.awt.Component;

/**
 * An exception handed to the exception listeners, with the data set and component it came from.
 * Either of those may be null.
 */
public class ExceptionEvent
{
  private DataSet dataSet;
  private Component component;
  private Exception exception;

  public ExceptionEvent(DataSet dataSet, Component component, Exception exception)
  {
    this.dataSet = dataSet;
    this.component = component;
    this.exception = exception;
  }

  public DataSet getDataSet()
  {
    return dataSet;
  }

  public Component getComponent()
  {
    return component;
  }

  public Exception getException()
  {
    return exception;
  }
}
