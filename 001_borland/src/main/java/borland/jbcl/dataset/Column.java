package borland.jbcl.dataset;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * One column of a data set: its name and the display settings that column views take from it.
 * A display setting left null (or alignment 0) lets the view use its own default.
 */
public class Column implements Serializable
{
  String columnName;
  String caption;
  Font font;
  int alignment;
  Color background;
  Color foreground;
  Object itemPainter;
  Object itemEditor;

  public Column(String columnName)
  {
    this.columnName = columnName;
  }

  public String getColumnName()
  {
    return columnName;
  }

  /**
   * The column name while no caption is set.
   */
  public String getCaption()
  {
    return caption != null ? caption : columnName;
  }

  public Font getFont()
  {
    return font;
  }

  public int getAlignment()
  {
    return alignment;
  }

  public Color getBackground()
  {
    return background;
  }

  public Color getForeground()
  {
    return foreground;
  }

  public Object getItemPainter()
  {
    return itemPainter;
  }

  public Object getItemEditor()
  {
    return itemEditor;
  }
}
