/*
 * Runs the applet inside AppletHost with a database path, a page link path, a fresh temporary save
 * folder and a 260 by 320 size, plus any parameters a test adds. Each test builds a search by
 * clicking list rows and menu items, presses Start Search, and checks the count label, the list
 * rows and the files left in the save folder. The host is disposed after each test.
 */
package NVAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import applethost.AppletHost;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The applet in the applet host, with the lite menu; results saved in a temporary folder. */
public class Applet2Test {
  /**
   * A new folder for each test, so files written by one test are never seen by another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  Applet2 a = new Applet2();
  AppletHost host;

  void open(String... params) {
    // The save path ends in a slash because the applet's file names follow it directly.
    List<String> args = new ArrayList<>(Arrays.asList("dbpath=001_borland/database_files/",
        "htmllinkpath=001_borland/object_pages/", "filesavepath=" + tmp.getRoot() + "/",
        "width=260", "height=320"));
    // Test parameters come after the defaults.
    args.addAll(Arrays.asList(params));
    host = new AppletHost(a, args.toArray(new String[0]));
    host.open();
  }

  @After
  public void close() {
    host.dispose();
  }

  /**
   * Clicks near the right edge of the row and then takes an entry of the selection menu. Row 0 is
   * the first row below "Search for:".
   */
  void pick(int row, int entry) {
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, row, 250);
    a.selMenu.dbMenuItem[entry].doClick();
  }

  /**
   * Clicks at the left edge of the row and then takes a logic menu item. In these tests item 0
   * adds an And clause, item 1 an Or clause, and item 4 deletes.
   */
  void logic(int row, int item) {
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, row, 2);
    a.logicItem[item].doClick();
  }

  String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
  }

  @Test
  public void appletBuildsSearchesAndResets() {
    open();
    assertEquals(Arrays.asList("Search for:", "Any object"), Panel_SearchTest.rows(a.heirVec));
    assertEquals("Start Search", a.SearchButton.getText());
    assertEquals("Reset Search", a.ResetButton.getText());
    assertFalse(a.jLabel1.isVisible() || a.jLabel2.isVisible());
    pick(0, 1);
    // This is logic(0, 3) written out.
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, 0, 2);
    a.logicItem[3].doClick();
    pick(2, 2);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "Or not Vessels", "Any vessel"),
        Panel_SearchTest.rows(a.heirVec));
    // the browser leaves the page and comes back
    a.stop();
    a.start();
    // The clauses must survive stop and start for the count below to hold.
    a.SearchButton.doClick();
    // 5 tools, or the 3 objects that are no vessels
    assertEquals("8", a.jLabel1.getText());
    assertTrue(a.jLabel1.isVisible() && a.jLabel2.isVisible());
    a.ResetButton.doClick();
    assertEquals(Arrays.asList("Search for:", "Any object"), Panel_SearchTest.rows(a.heirVec));
    assertFalse(a.jLabel1.isVisible());
    // deleting the first clause with the others nested under it resets it
    pick(0, 1);
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, 1, 2);
    a.logicItem[0].doClick();
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, 0, 2);
    a.logicItem[4].doClick();
    assertEquals(Arrays.asList("Search for:", "Any object"), Panel_SearchTest.rows(a.heirVec));
    // Deleting back to the root leaves a single clause.
    assertEquals(1, a.nClauses);
  }

  @Test
  public void nestedClauseActsOnItsOwnGroup() {
    open();
    pick(0, 1);
    logic(0, 1);
    pick(2, 2);
    // Row 3 is "Any vessel", so the And clause nests under the Vessels group rather than ending
    // the whole search.
    logic(3, 0);
    pick(4, 1);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "Or Vessels", "Any vessel",
        "And Pottery"), Panel_SearchTest.rows(a.heirVec));
    a.SearchButton.doClick();
    // 5 tools, or the 2 vessels that are pottery
    assertEquals("7", a.jLabel1.getText());
    a.ResetButton.doClick();
    pick(0, 1);
    logic(1, 0);
    pick(2, 1);
    logic(1, 1);
    pick(3, 2);
    logic(0, 1);
    pick(4, 2);
    pick(5, 1);
    assertEquals(Arrays.asList("Search for:", "Tools", "Any tool", "And Iron", "Or Bone or antler",
        "Or Vessels", "Pottery"), Panel_SearchTest.rows(a.heirVec));
    a.SearchButton.doClick();
    // the 2 iron tools, the 2 bone or antler tools and the 2 pottery vessels
    assertEquals("6", a.jLabel1.getText());
  }

  @Test
  public void appletWritesHtmlPagesAndShowsTheFirst() throws Exception {
    // Page1 and Page2 list fields for result pages. Page3 names a field the table lacks.
    open("dohtml=yes", "showhtml=yes", "Page1=DESCRIPTION, MATERIAL", "Page2=SITE",
        "Page3=NOSUCH");
    pick(0, 2);
    pick(1, 1);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The host prints showDocument calls, so output is captured here. The finally restores
    // System.out even when the click throws.
    System.setOut(new PrintStream(printed, true));
    try {
      a.SearchButton.doClick();
    } finally {
      System.setOut(out);
    }
    String page = read("Search_Result.html");
    assertTrue(page.contains("Found: 2"));
    assertTrue(page.contains("<A HREF=\"file://001_borland/object_pages/1987-5-1-i.htm\">1987/5/1"
        + "</A></TD><TD>Storage jar</TD><TD>clay</TD>"));
    // The first page links to the page built from Page2.
    assertTrue(page.contains("<A HREF=\"Search_Result_1.html\">"));
    assertTrue(read("Search_Result_1.html").contains(">1987/5/2</A></TD><TD>Barrow</TD></TR>"));
    // a page whose field is unknown keeps the copy of the wait page
    assertTrue(read("Search_Result_2.html").contains("Please wait"));
    assertTrue(printed.toString().contains("showDocument file:" + tmp.getRoot()
        + "/Search_Result.html _blank"));
    // Without dotext no text file is written.
    assertFalse(new File(tmp.getRoot(), "SearchResults.txt").exists());
  }

  @Test
  public void groupWithoutHitsLeavesNone() {
    open("dotext=yes");
    pick(0, 2);
    pick(1, 1);
    Panel_SearchTest.click(a.jList_Search, a.firstRow, a.rowHeight, 0, 2);
    a.logicItem[0].doClick();
    pick(2, 1);
    pick(3, 1);
    assertEquals(Arrays.asList("Search for:", "Vessels", "Pottery", "And Tools", "Iron"),
        Panel_SearchTest.rows(a.heirVec));
    a.SearchButton.doClick();
    // An empty result writes no text file, even with dotext set.
    assertEquals("0", a.jLabel1.getText());
    assertFalse(new File(tmp.getRoot(), "SearchResults.txt").exists());
  }

  @Test
  public void appletWritesTextResults() throws Exception {
    open("dotext=yes");
    pick(0, 1);
    pick(1, 1);
    a.SearchButton.doClick();
    // Each line is the object number and description, tab-separated and ending in a newline.
    assertEquals("1980/3/1\tAxe head\n1980/3/2\tKnife with handle\n", read("SearchResults.txt"));
    assertFalse(new File(tmp.getRoot(), "Search_Result.html").exists());
  }
}
