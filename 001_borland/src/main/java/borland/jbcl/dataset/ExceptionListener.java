package borland.jbcl.dataset;

import java.util.EventListener;

/**
 * Receives the exceptions that DataSetException.handleException would otherwise show in a dialog.
 */
public interface ExceptionListener extends EventListener
{
  public void exceptionOccurred(ExceptionEvent e);
}
