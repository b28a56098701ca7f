package borland.jbcl.util;

import borland.jbcl.dataset.ExceptionEvent;
import borland.jbcl.dataset.ExceptionListener;

import java.io.Serializable;

/**
 * A fixed set of listeners. Adding or removing one gives a new multicaster, so a dispatch in
 * progress is not disturbed.
 */
public class EventMulticaster implements Serializable
{
  private ExceptionListener[] listeners;

  private EventMulticaster(ExceptionListener[] listeners)
  {
    this.listeners = listeners;
  }

  /**
   * Returns a multicaster holding the listeners of m (which may be null) and l.
   */
  public static EventMulticaster add(EventMulticaster m, ExceptionListener l)
  {
    int count = m == null ? 0 : m.listeners.length;
    ExceptionListener[] list = new ExceptionListener[count + 1];
    if (m != null)
      System.arraycopy(m.listeners, 0, list, 0, count);
    list[count] = l;
    return new EventMulticaster(list);
  }

  /**
   * Returns a multicaster without l, m itself when it does not hold l, or null once no listener
   * is left.
   */
  public static EventMulticaster remove(EventMulticaster m, ExceptionListener l)
  {
    if (m == null)
      return null;
    for (int i = 0; i < m.listeners.length; i++)
    {
      if (m.listeners[i] == l)
      {
        if (m.listeners.length == 1)
          return null;
        ExceptionListener[] list = new ExceptionListener[m.listeners.length - 1];
        System.arraycopy(m.listeners, 0, list, 0, i);
        System.arraycopy(m.listeners, i + 1, list, i, list.length - i);
        return new EventMulticaster(list);
      }
    }
    return m;
  }

  /**
   * Hands the event to each listener in the order they were added.
   */
  public void dispatch(ExceptionEvent e)
  {
    for (int i = 0; i < listeners.length; i++)
      listeners[i].exceptionOccurred(e);
  }
}
