package borland.jbcl.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

/**
 * How a column is shown. Each userSet flag marks a setting chosen by the user, which a view bound
 * to a column keeps instead of the column's own.
 */
public class ColumnView implements Serializable
{
  protected String name;
  protected Font font;
  protected int alignment;
  protected Color background;
  protected Color foreground;
  protected String caption;
  protected Object itemPainter;
  protected Object itemEditor;
  protected Insets margins;

  protected boolean userSetFont;
  protected boolean userSetAlignment;
  protected boolean userSetBackground;
  protected boolean userSetForeground;
  protected boolean userSetCaption;
  protected boolean userSetItemPainter;
  protected boolean userSetItemEditor;
  protected boolean userSetMargins;

  public ColumnView()
  {
  }

  /**
   * Takes the settings and userSet flags of template.
   */
  public ColumnView(ColumnView template)
  {
    name = template.name;
    font = template.font;
    alignment = template.alignment;
    background = template.background;
    foreground = template.foreground;
    caption = template.caption;
    itemPainter = template.itemPainter;
    itemEditor = template.itemEditor;
    margins = template.margins;
    userSetFont = template.userSetFont;
    userSetAlignment = template.userSetAlignment;
    userSetBackground = template.userSetBackground;
    userSetForeground = template.userSetForeground;
    userSetCaption = template.userSetCaption;
    userSetItemPainter = template.userSetItemPainter;
    userSetItemEditor = template.userSetItemEditor;
    userSetMargins = template.userSetMargins;
  }
}
