package borland.jbcl.control;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A container drawing a bevelled edge of two one-pixel rings around its components. Each ring is
 * 0 flat, 1 raised or 2 lowered.
 */
public class BevelPanel extends Container {
  private int bevelInner;
  private int bevelOuter;

  public void setBevelInner(int bevelInner) {
    this.bevelInner = bevelInner;
    repaint();
  }

  public void setBevelOuter(int bevelOuter) {
    this.bevelOuter = bevelOuter;
    repaint();
  }

  /**
   * The components sit inside both rings.
   */
  public Insets getInsets() {
    return new Insets(2, 2, 2, 2);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    drawRing(g, bevelOuter, 0, d);
    drawRing(g, bevelInner, 1, d);
    super.paint(g);
  }

  /**
   * A raised ring is light at the top and left and dark at the bottom and right; a lowered one is
   * the other way round.
   */
  private void drawRing(Graphics g, int bevel, int i, Dimension d) {
    if (bevel == 0)
      return;
    int right = d.width - 1 - i;
    int bottom = d.height - 1 - i;
    g.setColor(bevel == 1 ? Color.white : Color.gray);
    g.drawLine(i, i, right, i);
    g.drawLine(i, i, i, bottom);
    g.setColor(bevel == 1 ? Color.gray : Color.white);
    g.drawLine(i, bottom, right, bottom);
    g.drawLine(right, i, right, bottom);
  }
}
