/*
 * An AWT container with a label across the top. Below the label, a panel holds a three-column text
 * field above a bevelled area, and that area stacks a horizontal scrollbar over a ShapeControl
 * sample drawn without an edge.
 */
package borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.io.Serializable;

class AspectPicker extends Container implements Serializable {

  public AspectPicker() {
    sample.setDrawEdge(false);
    bevel.setBevelInner(2);
    bevel.setBevelOuter(2);
    bevel.setLayout(new BorderLayout());
    pan1.setLayout(new BorderLayout());
    pan1.add(text, BorderLayout.NORTH);
    pan1.add(bevel, BorderLayout.CENTER);
    bevel.add(sample, BorderLayout.CENTER);
    bevel.add(scrollbar, BorderLayout.NORTH);
    setLayout(new BorderLayout());
    add(label, BorderLayout.NORTH);
    add(pan1, BorderLayout.CENTER);
  }
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    // The preferred size is the layout's computed size shrunk by 80 pixels in each direction, so
    // 300x200 becomes 220x120.
    d.width  -= 80;
    d.height -= 80;
    return d;
  }
  ShapeControl sample = new ShapeControl();
  Scrollbar scrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
  TextField text = new TextField("", 3);
  Label label = new Label();
  BevelPanel bevel = new BevelPanel();
  Panel pan1 = new Panel();
}
