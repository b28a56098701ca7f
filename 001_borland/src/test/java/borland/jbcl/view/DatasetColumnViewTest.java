/*
 * Checks how DatasetColumnView takes settings from a Column and an optional ColumnView template.
 * Name and caption come from the column, with margins 0,2,0,2. A template's user-set caption and
 * margins win over the column's. The template's font is dropped when a column is given but kept
 * when the column is null.
 */
package borland.jbcl.view;

import static org.junit.Assert.*;

import borland.jbcl.control.DatasetColumnView;
import borland.jbcl.dataset.Column;

import java.awt.Font;
import java.awt.Insets;

import org.junit.Test;

public class DatasetColumnViewTest
{
  @Test
  public void viewTakesColumnSettingsExceptUserSetOnes()
  {
    Column col = new Column("DESC");
    DatasetColumnView plain = new DatasetColumnView(col);
    assertEquals("DESC", plain.name);
    assertEquals("DESC", plain.caption);
    assertEquals(new Insets(0, 2, 0, 2), plain.margins);
    ColumnView template = new ColumnView();
    template.caption = "Description";
    template.userSetCaption = true;
    template.font = new Font("Dialog", Font.BOLD, 10);
    template.margins = new Insets(1, 1, 1, 1);
    template.userSetMargins = true;
    DatasetColumnView v = new DatasetColumnView(col, template);
    assertEquals("DESC", v.name);
    assertEquals("Description", v.caption);
    assertNull(v.font);
    assertSame(template.margins, v.margins);
    assertSame(template.font, new DatasetColumnView(null, template).font);
  }
}
