/*
 * Checks jbcl controls and dataset extension points together. A DataFile subclass that fails the
 * test if asked to load, and that can throw from metadata loading, drives two TableDataSets. An
 * AspectPicker and an XYLayout panel are laid out in real frames and their children's bounds are
 * checked. A GridControl is bound to a text table from DataSetTest.table. Frames are created, so a
 * display is needed.
 */
package borland.jbcl.control;

import static org.junit.Assert.*;

import borland.jbcl.dataset.CustomAggOperator;
import borland.jbcl.dataset.DataFile;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.DataSetTest;
import borland.jbcl.dataset.PickListDescriptor;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.junit.Test;

public class ControlsTest
{
  /**
   * Opening a table over this file must never call load, since isLoadOnOpen is false; loadMetaData
   * throws metaDataError when it is set, so a test can make schema reading fail.
   */
  static class Source extends DataFile
  {
    /**
     * Null lets metadata load normally.
     */
    Exception metaDataError;
    public void load(DataSet ds) { fail("not loaded on open"); }
    public void save(DataSet ds) {}
    public void loadMetaData(DataSet ds) throws Exception { if (metaDataError != null) throw metaDataError; }
    public boolean isLoadOnOpen() { return false; }
  }

  /**
   * The container's layout must be a BorderLayout, or the cast throws ClassCastException; the
   * result is the component held at that region, if any.
   */
  static Component at(Container c, String where)
  {
    return ((BorderLayout) c.getLayout()).getLayoutComponent(where);
  }

  @Test
  public void extensionPointsAndAspectPicker() throws Exception
  {
    Source source = new Source();
    TableDataSet t = new TableDataSet();
    t.setDataFile(source);
    // A count of 0 also shows that load was never reached, because Source.load fails the test.
    assertEquals(0, t.getRowCount());
    // Set after t is built, so the error reaches broken.first(), which must rethrow it wrapped as
    // EXCEPTION_CHAIN and not as the raw IllegalStateException.
    source.metaDataError = new IllegalStateException("schema");
    TableDataSet broken = new TableDataSet();
    broken.setDataFile(source);
    DataSetException e = assertThrows(DataSetException.class, broken::first);
    assertEquals(DataSetException.EXCEPTION_CHAIN, e.getErrorCode());
    assertFalse(new CustomAggOperator().isUpdatable());
    String[] cols = {"NUM"};
    PickListDescriptor pick = new PickListDescriptor(t, cols, cols, cols, true);
    // assertSame: the descriptor keeps the very array it was given.
    assertSame(cols, pick.getDestinationColumns());

    AspectPicker picker = new AspectPicker();
    Frame f = new Frame();
    f.add(picker);
    f.pack();
    // Sizing after pack and validating again lays the picker out at a fixed 300x300.
    f.setSize(300, 300);
    f.validate();
    assertSame(picker.label, at(picker, BorderLayout.NORTH));
    assertSame(picker.text, at(picker.pan1, BorderLayout.NORTH));
    assertSame(picker.bevel, at(picker.pan1, BorderLayout.CENTER));
    assertEquals(new Point(2, 2), picker.scrollbar.getLocation());
    // The sample sits right below the scrollbar with the same 2-pixel offset: its y equals
    // scrollbar height plus 2.
    assertEquals(picker.scrollbar.getHeight() + 2, picker.sample.getY());
    Dimension d = picker.getLayout().preferredLayoutSize(picker);
    // The picker reports 80 less than its layout in each direction; for example, a layout wanting
    // 200x150 gives 120x70.
    assertEquals(new Dimension(d.width - 80, d.height - 80), picker.getPreferredSize());
    f.dispose();
  }

  @Test
  public void layoutPlacesBarsAndGridHoldsRows() throws Exception
  {
    XYLayout outer = new XYLayout();
    // A fixed width and height make pack size the panel to 280x360 whatever its children prefer.
    outer.setWidth(280);
    outer.setHeight(360);
    JPanel panel = new JPanel(outer);
    StatusBar bar = new StatusBar();
    bar.setAlignment(17);
    JScrollPane pane = new JScrollPane();
    pane.getViewport().setLayout(new XYLayout());
    JList<String> list = new JList<String>(new String[] {"Search for:"});
    JLabel label = new JLabel("0");
    panel.add(bar, new XYConstraints(0, 341, 280, 19));
    panel.add(pane, new XYConstraints(0, 40, 280, 300));
    pane.getViewport().add(list, new XYConstraints(0, 0, 275, 319));
    // Height -1 makes the label take its preferred height, as the bounds check below shows.
    panel.add(label, new XYConstraints(22, 20, 42, -1));
    JFrame f = new JFrame();
    f.add(panel);
    f.pack();
    assertEquals(new Dimension(280, 360), panel.getSize());
    assertEquals(new Rectangle(0, 341, 280, 19), bar.getBounds());
    assertEquals(new Rectangle(22, 20, 42, label.getPreferredSize().height), label.getBounds());
    // Inside the viewport the list ends up at its preferred size at the origin, not at the 275x319
    // given in its constraints.
    assertEquals(new Rectangle(new Point(), list.getPreferredSize()), list.getBounds());
    assertEquals(SwingConstants.LEFT, bar.getHorizontalAlignment());
    f.dispose();

    TableDataSet t = DataSetTest.table("NUM\nDESC\n", "1,clay\n2,stone\n");
    GridControl grid = new GridControl();
    grid.setDataSet(t);
    assertEquals(2, grid.getRowCount());
    assertEquals("DESC", grid.getColumnName(1));
    assertEquals("stone", grid.getValueAt(1, 1));
    // Reading cells through the grid leaves the table's current row on the first row.
    assertEquals("1", t.getString(0));
  }
}
