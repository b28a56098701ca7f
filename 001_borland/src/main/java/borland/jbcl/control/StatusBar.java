package borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A one-line text bar with a lowered edge.
 */
public class StatusBar extends JLabel {
  public StatusBar() {
    setBorder(BorderFactory.createLoweredBevelBorder());
  }

  /**
   * The low four bits place the text across the bar: 1 left, 2 centre, 3 right. The higher bits
   * place it up and down, which a one-line bar leaves centred; 17 is left-aligned.
   */
  public void setAlignment(int alignment) {
    switch (alignment & 0x0F) {
    case 1:
      setHorizontalAlignment(SwingConstants.LEFT);
      break;
    case 2:
      setHorizontalAlignment(SwingConstants.CENTER);
      break;
    case 3:
      setHorizontalAlignment(SwingConstants.RIGHT);
      break;
    }
  }
}
