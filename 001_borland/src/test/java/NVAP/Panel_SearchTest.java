/*
 * Starts the standalone window through Frame_Search.main and finds its panel by the frame title.
 * It drives the panel with the same simulated clicks as Applet2Test. Result files go to the
 * object_pages folder, and pages opened in the browser are checked by polling browser.log in the
 * working directory. Before each test the log and the result files are deleted, so no check can
 * pass on an earlier run's output; the window is disposed after each test.
 */
package NVAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The standalone window, started by Frame_Search with the settings of NVAP.properties. */
public class Panel_SearchTest {
  static final Path LOG = Paths.get("browser.log");
  static final Path SAVE = Paths.get("001_borland/object_pages");
  Panel_Search p;

  @Before
  public void start() throws Exception {
    Files.deleteIfExists(LOG);
    Files.deleteIfExists(SAVE.resolve("SearchResults.txt"));
    Files.deleteIfExists(SAVE.resolve("SearchResults.html"));
    Frame_Search.main(new String[0]);
    // The panel is the first component of the showing frame titled "NVAP Search".
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && f.getTitle().equals("NVAP Search"))
        p = (Panel_Search) ((JFrame) f).getContentPane().getComponent(0);
  }

  @After
  public void close() {
    SwingUtilities.getWindowAncestor(p).dispose();
  }

  /** A click on list row `row` (0 is the row below "Search for:") at x, as the user makes it. */
  static void click(JList list, int firstRow, int rowHeight, int row, int x) {
    // List index 0 holds "Search for:", so row r is index r + 1. The selection is set before the
    // click is dispatched.
    list.setSelectedIndex(row + 1);
    // The click lands at the vertical middle of the row. With firstRow 20 and rowHeight 16, row 2
    // gets y 20 + 32 + 8 = 60.
    list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, x,
        firstRow + row * rowHeight + rowHeight / 2, 1, false));
  }

  /** The list's rows, runs of spaces made one. */
  static List<String> rows(javax.swing.DefaultListModel model) {
    List<String> rows = new ArrayList<>();
    // Indentation shows nesting, so it is trimmed and runs of spaces are squeezed. "   And
    // Pottery" becomes "And Pottery".
    for (Object row : model.toArray())
      rows.add(row.toString().trim().replaceAll(" +", " "));
    return rows;
  }

  static List<String> texts(JPopupMenu popup) {
    List<String> texts = new ArrayList<>();
    // Every popup component is cast to JMenuItem, so a separator would fail the cast.
    for (Component c : popup.getComponents())
      texts.add(((JMenuItem) c).getText());
    return texts;
  }

  void pick(int row, int entry) {
    // x is 260 here but 250 in Applet2Test, both near the right edge of the row.
    click(p.jList_Search, p.firstRow, p.rowHeight, row, 260);
    p.selMenu.dbMenuItem[entry].doClick();
  }

  void logic(int row, int item) {
    click(p.jList_Search, p.firstRow, p.rowHeight, row, 2);
    p.logicItem[item].doClick();
  }

  String search() {
    p.SearchButton.doClick();
    // The status bar must echo the label as "Found: n".
    assertEquals("Found: " + p.jLabel1.getText(), p.statusBar1.getText());
    return p.jLabel1.getText();
  }

  static boolean logHas(String line) throws Exception {
    // Makes 50 checks with a 100 ms sleep after each, about 5 seconds in all, because the line may
    // be written after the click returns.
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      if (Files.exists(LOG) && Files.readAllLines(LOG).contains(line))
        return true;
    return false;
  }

  @Test
  public void startShowsRootEntryAndOpensStartPage() throws Exception {
    assertEquals(Arrays.asList("Search for:", "Any object"), rows(p.heirVec));
    assertEquals("Start Search", p.SearchButton.getText());
    assertEquals("Reset Search", p.ResetButton.getText());
    assertTrue(p.SearchButton.isShowing() && p.ResetButton.isShowing() && !p.jLabel1.isVisible());
    assertEquals("", p.statusBar1.getText());
    // The start page is logged as a file URL with three slashes.
    assertTrue(logHas("file:///001_borland/object_pages/Start.html"));
  }

  @Test
  public void menuPicksBuildTheClause() {
    click(p.jList_Search, p.firstRow, p.rowHeight, 0, 260);
    assertEquals(Arrays.asList("Any object", "Tools", "Vessels", "Ornaments"),
        texts(p.selMenu.popup_dbMenu));
    p.selMenu.dbMenuItem[1].doClick();
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool"), rows(p.heirVec));
    // the sub-menu's row is indented deeper
    assertTrue(((String) p.heirVec.get(2)).indexOf("Any") > ((String) p.heirVec.get(1)).indexOf("T"));
    // Picking on row 1 replaces the sub-level. Entry 1 is By material, and entry 0 returns to Any
    // tool.
    pick(1, 1);
    assertEquals(Arrays.asList("Search for:", "Tools", "By material", "Any material"),
        rows(p.heirVec));
    pick(1, 0);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool"), rows(p.heirVec));
  }

  @Test
  public void logicMenuAddsClausesAfterTheNestedOnes() {
    pick(0, 1);
    logic(0, 1);
    // Row 1 is "Any tool", so the And clause goes below it and before the Or group added from row
    // 0.
    logic(1, 0);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "And Any tool", "Or Tools",
        "Any tool"), rows(p.heirVec));
  }

  @Test
  public void searchCountsTheCombinedClauses() {
    // The root clause alone matches all 12 objects.
    assertEquals("12", search());
    assertTrue(p.jLabel1.isVisible() && p.jLabel2.isVisible());
    pick(0, 1);
    pick(1, 2);
    assertEquals("3", search());
    logic(0, 0);
    pick(2, 2);
    // No object is both a tool and a vessel.
    assertEquals("0", search());
  }

  @Test
  public void searchWritesTextResults() throws Exception {
    pick(0, 3);
    pick(1, 1);
    pick(2, 2);
    search();
    // Each line holds the object number and description, tab-separated.
    assertEquals(Arrays.asList("2000/1/2\tBrooch", "2000/1/3\tBead necklace"),
        Files.readAllLines(SAVE.resolve("SearchResults.txt")));
  }

  @Test
  public void searchWritesHtmlResultsAndOpensThem() throws Exception {
    pick(0, 2);
    pick(1, 1);
    search();
    String html = new String(Files.readAllBytes(SAVE.resolve("SearchResults.html")));
    assertTrue(html.contains("Found: 2"));
    // The link is built from the number with slashes turned into dashes: 1987/5/1 becomes
    // 1987-5-1-i.htm.
    assertTrue(html.contains("<A HREF=\"file://001_borland/object_pages/1987-5-1-i.htm\">1987/5/1"
        + "</A></TD><TD>Storage jar</TD>"));
    assertTrue(html.contains(">1987/5/2</A></TD><TD>Beaker</TD>"));
    assertTrue(logHas("file:///001_borland/object_pages/SearchResults.html"));
  }

  @Test
  public void resetGoesBackToTheRootEntry() {
    pick(0, 1);
    logic(0, 1);
    search();
    p.ResetButton.doClick();
    assertEquals(Arrays.asList("Search for:", "Any object"), rows(p.heirVec));
    assertFalse(p.jLabel1.isVisible() || p.jLabel2.isVisible());
    assertEquals("", p.statusBar1.getText());
  }

  /** Tools; Or Vessels, with And Pottery nested under its second level. */
  void buildNested() {
    pick(0, 1);
    logic(0, 1);
    pick(2, 2);
    // Row 3 is "Any vessel", so And Pottery nests under the Vessels group.
    logic(3, 0);
    pick(4, 1);
  }

  @Test
  public void nestedClauseAppliesItsOwnOperator() {
    buildNested();
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "Or Vessels", "Any vessel",
        "And Pottery"), rows(p.heirVec));
    // 5 tools, or the 2 vessels that are pottery
    assertEquals("7", search());
  }

  @Test
  public void firstGroupsNestedClauseKeepsTheLaterGroups() {
    pick(0, 1);
    // The And clause nests under the first group, and the later Or group keeps its own operator.
    logic(1, 0);
    pick(2, 2);
    logic(0, 1);
    pick(3, 2);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "And Cutting tools",
        "Or Vessels", "Any vessel"), rows(p.heirVec));
    // the 3 cutting tools, or the 4 vessels
    assertEquals("7", search());
  }

  @Test
  public void groupWithoutHitsIsStillMerged() {
    pick(0, 1);
    logic(0, 0);
    pick(2, 2);
    pick(3, 1);
    // A clause nested under a group with no hits is still combined, and the count stays 0.
    logic(3, 0);
    pick(4, 2);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "And Vessels", "Pottery",
        "And Glass or bronze"), rows(p.heirVec));
    assertEquals("0", search());
  }

  @Test
  public void deleteClauseTakesItsNestedClauses() {
    buildNested();
    // Row 2 is "Or Vessels". Item 3 adds "not", and item 4 then deletes, leaving the rows asserted
    // below.
    logic(2, 3);
    logic(2, 4);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "Or not Vessels", "Any vessel"),
        rows(p.heirVec));
    logic(2, 4);
    logic(0, 4);
    assertEquals(Arrays.asList("Search for:", "Any object"), rows(p.heirVec));
    // the first clause, with all the others nested under it, is reset, not removed
    pick(0, 1);
    logic(1, 0);
    logic(0, 4);
    assertEquals(Arrays.asList("Search for:", "Any object"), rows(p.heirVec));
    // After the reset the search counts all 12 objects again.
    assertEquals("12", search());
  }
}
