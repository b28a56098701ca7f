/*
 * Sizes the container from the width and height passed to setWidth and setHeight plus its insets.
 * At each layout it looks up every child in a constraints table that addLayoutComponent fills and
 * removeLayoutComponent empties, so a change shows at the next layout.
 */
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Places each component at the position and size of its XYConstraints, inside the container's
 * insets. A component added without constraints sits at 0,0 at its preferred size.
 */
public class XYLayout implements LayoutManager2, Serializable
{
  /**
   * Zero until set, so the preferred size is then only the insets.
   */
  private int width;
  private int height;
  private Hashtable constraints = new Hashtable();

  /**
   * The container's preferred width, inside its insets.
   */
  public void setWidth(int width)
  {
    this.width = width;
  }

  /**
   * The container's preferred height, inside its insets.
   */
  public void setHeight(int height)
  {
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object constr)
  {
    // Null or any other kind of constraint is ignored, and an earlier entry for the component
    // stays.
    if (constr instanceof XYConstraints)
      constraints.put(comp, constr);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets in = parent.getInsets();
    // With width 200, height 100 and insets of 5 on each side, this gives 210 by 110.
    return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      Component comp = parent.getComponent(i);
      XYConstraints c = (XYConstraints) constraints.get(comp);
      // The default is not stored, so constraints added later still apply.
      if (c == null)
        c = new XYConstraints(0, 0, -1, -1);
      Dimension pref = comp.getPreferredSize();
      // Only exactly -1 selects the preferred size. With insets left 4 and top 20, constraints
      // 10,5,-1,30 and a preferred size of 80 by 25, the bounds are 14,25,80,30.
      comp.setBounds(in.left + c.x, in.top + c.y,
                     c.width == -1 ? pref.width : c.width,
                     c.height == -1 ? pref.height : c.height);
    }
  }
}
