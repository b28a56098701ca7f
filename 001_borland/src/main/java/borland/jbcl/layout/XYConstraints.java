package borland.jbcl.layout;

import java.io.Serializable;

/**
 * Where XYLayout places a component. A width or height of -1 means the component's preferred one.
 */
public class XYConstraints implements Serializable
{
  public int x;
  public int y;
  public int width;
  public int height;

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
