package borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog showing an exception's message, closed by its OK button or its window's close box.
 */
public class ExceptionDialog extends Dialog {
  /**
   * The number of exception dialogs showing now.
   */
  private static int showCount;

  public ExceptionDialog(Frame frame, String title, Exception ex, boolean modal) {
    super(frame, title, modal);
    Button ok = new Button("OK");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    Panel buttons = new Panel();
    buttons.add(ok);
    add(new Label(ex.getMessage()), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(frame);
  }

  /**
   * Counts the dialog while it shows. A modal dialog returns from here once it is closed.
   */
  public void setVisible(boolean visible) {
    if (visible != isVisible())
      showCount += visible ? 1 : -1;
    super.setVisible(visible);
  }

  public static int getShowCount() {
    return showCount;
  }

  private void close() {
    setVisible(false);
    dispose();
  }
}
