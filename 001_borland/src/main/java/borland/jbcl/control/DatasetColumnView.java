/*
 * Builds a ColumnView whose display settings are taken from a dataset Column. With a template, the
 * superclass constructor copies the template first, and then the column is bound over it.
 */
package borland.jbcl.control;

import borland.jbcl.dataset.Column;
import borland.jbcl.view.ColumnView;

import java.awt.Insets;
import java.io.Serializable;

public class DatasetColumnView extends ColumnView implements Serializable {
  public DatasetColumnView(Column col) {
    bindColumn(col);
  }

  public DatasetColumnView(Column col, ColumnView template) {
    super(template);
    bindColumn(col);
  }

  private void bindColumn(Column col) {
    // A null column leaves every inherited value unchanged. Otherwise the name is always replaced,
    // each other property is copied only if its userSet flag is false, and margins become 2 pixels
    // on the left and right.
    if (col == null) return;
    name = col.getColumnName();
    if (!userSetFont) font = col.getFont();
    if (!userSetAlignment) alignment = col.getAlignment();
    if (!userSetBackground) background = col.getBackground();
    if (!userSetForeground) foreground = col.getForeground();
    if (!userSetCaption) caption = col.getCaption();
    if (!userSetItemPainter) itemPainter = col.getItemPainter();
    if (!userSetItemEditor) itemEditor = col.getItemEditor();
    if (!userSetMargins) margins = new Insets(0, 2, 0, 2);
  }

}
