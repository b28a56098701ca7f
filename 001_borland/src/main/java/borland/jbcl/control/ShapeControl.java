package borland.jbcl.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A sample shape filling the control in its foreground colour, with or without a black edge.
 */
public class ShapeControl extends Component {
  private boolean drawEdge = true;

  public void setDrawEdge(boolean drawEdge) {
    this.drawEdge = drawEdge;
    repaint();
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(getForeground());
    g.fillRect(0, 0, d.width - 1, d.height - 1);
    if (drawEdge) {
      g.setColor(Color.black);
      g.drawRect(0, 0, d.width - 1, d.height - 1);
    }
  }
}
