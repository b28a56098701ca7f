/*
 * Builds a search panel where the user assembles a query as a list of clauses, each a chain of
 * menu choices joined to the previous clause by And, Or, And Not or Or Not, then runs it against
 * text database files. Clicks on the list are mapped to a clause and phrase by pixel position,
 * which opens either the logic popup or that phrase's menu popup. Those popups edit the shared
 * clauses array, and jList_Search_UpdateList then rebuilds the displayed lines from it. The search
 * button walks the clauses in order, combines their hit sets through a DBSearchObj and can write
 * text and HTML result files and open them in a browser.
 */
package NVAP;

import borland.jbcl.control.GridControl;
import borland.jbcl.control.StatusBar;
import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.dataset.TextDataFile;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Selection state (selClause, selPhrase, selMenu) is written by the mouse adapter on each click
 * and read afterwards by the popup handlers, so a popup action always applies to the row clicked
 * last.
 */
public class Panel_Search extends JPanel {

  JScrollPane jScrollPane_Search = new JScrollPane();
  XYLayout xYLayout1 = new XYLayout();
  XYLayout xYLayout2 = new XYLayout();
  JButton SearchButton = new JButton();
  JButton ResetButton = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  StatusBar statusBar1 = new StatusBar();
  /**
   * Backs jList_Search; element 0 is always the "Search for:" line and each later element is one
   * displayed submenu phrase.
   */
  DefaultListModel heirVec = new DefaultListModel();
  DefaultListModel resultVec = new DefaultListModel();
  JList jList_Search = new JList(heirVec);
  JPopupMenu jPopupMenuLogic = new JPopupMenu();
  AbstractAction popupSeacrhAction;
  long firstClickTime;
  String newline = "\n";
  String tab = "\t";
  String searchFor = "Search for:";
  String urlProtocol = "file:///";
  /**
   * The bundle named here supplies the paths and flags in InitVars, which overwrites the defaults
   * below before any of them are used.
   */
  String bundleName = "NVAP."+"NVAP";
  String dbPath = "C:\\demos\\NVAP\\database_files\\";
  String htmlSavePath = "\\text\\support_pages\\object_grinder_pages\\";
  String htmlLinkPath = "\\text\\support_pages\\object_grinder_pages\\";
  String htmlFileName = "SearchResults.html";
  String fileToOpenOnStart = "C:\\demos\\Nvap\\LSTitle.htm";
  String browserPath = "C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe";
  boolean doTxtFile = false;
  boolean doHTMLFile = false;
  boolean showHTML = false;
  boolean openBrowser = false;
  /**
   * Phrase type codes; only SUBMENU phrases are displayed and clickable, and the leaf types add no
   * row.
   */
  final int SUBMENU = 1;
  final int LEAFCONST = 2;
  final int LEAFINT = 3;
  final int LEAFFLOAT = 4;
  final int LEAFSTRING = 5;
  final int LEAFDATE = 6;
  DBPhrase rootMenu = new DBPhrase();
  final int MAXCLAUSES = 40;
  /**
   * All MAXCLAUSES slots are filled with DBClause objects in jbInit and on reset, so entries past
   * nClauses are never null; only indices below nClauses are part of the query.
   */
  DBClause[] clauses = new DBClause[MAXCLAUSES];
  final int MAXRESULT = 40;
  int[] result = new int[MAXRESULT];
  DBPhrase selMenu = null;
  DataMod_PopMenu MenuDataMod = new DataMod_PopMenu();
  Vector db_vec;
  String[] dbResults;
  /**
   * Pixel metrics computed once from the list font in jbInit; the click hit test and the display
   * padding both depend on them matching the list's rendering.
   */
  int colIndent;
  String colPad;
  int clauseIndent;
  String clausePad;
  int firstRow;
  int rowHeight;
  int spaceWidth;
  int curRow;
  /**
   * Number of live clauses, kept at least 1 by reset and by the delete logic.
   */
  int nClauses;
  int nResults = 0;
  /**
   * -1 and false mean nothing selected; the mouse adapter resets all of these on every click
   * before hit testing.
   */
  int selDisplayRow = -1;
  int selPhrase = -1;
  int selClause = -1;
  boolean selLogic = false;
  int selResult = -1;
  int searchCount = 0;
  FontMetrics fm;
  TextDataFile textDataFile1 = new TextDataFile();
  TableDataSet tableDataSet1 = new TableDataSet();
  GridControl gridControl1 = new GridControl();
  /**
   * Indices 0 to 3 map to logic codes 1 to 4 (And, Or, And Not, Or Not) and index 4 is Delete
   * Clause.
   */
  JMenuItem[] logicItem = new JMenuItem[5];
  JFrame frame1;

  /**
   * Any exception from building the panel is printed and swallowed, so the panel can come back
   * partly initialised.
   */
  public Panel_Search(JFrame f) {
    try {
      frame1 = f;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Loads settings, builds the widgets and layout, opens the menu data set and seeds clause 0 with
   * the root menu.
   */
  void jbInit() throws Exception {
    // InitVars must run first because openBrowser, dbPath and the other paths below are read from
    // the bundle there.
    InitVars();
    if (openBrowser) {      // if true open the browser
      Runtime rt = Runtime.getRuntime();
      try {
        rt.exec(browserPath+' '+urlProtocol+fileToOpenOnStart);
      } catch (IOException ex) {
        System.out.println(ex);
      }
    }
    jList_Search.setSelectionBackground(SystemColor.control);
    jList_Search.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jLabel1.setText("0");
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 10));
    jLabel1.setOpaque(true);
    jLabel2.setOpaque(true);
    jLabel2.setText("Found");
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setRequestFocusEnabled(false);
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 10));
    jLabel1.setVisible(false);
    jLabel2.setVisible(false);
    ResetButton.setText("Reset Search");
    ResetButton.setMargin(new Insets(2, 5, 2, 5));
    ResetButton.setPreferredSize(new Dimension(89, 23));
    ResetButton.setMinimumSize(new Dimension(89, 23));
    ResetButton.addActionListener(
      new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ResetButton_actionPerformed(e);
      }
    });
    SearchButton.setText("Start Search");
    SearchButton.setMargin(new Insets(2, 5, 2, 5));
    SearchButton.setPreferredSize(new Dimension(89, 23));
    SearchButton.setMinimumSize(new Dimension(89, 23));
    SearchButton.addActionListener(
      new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The status text and wait cursor are set around the call, so they show "Found: n" and the
        // default cursor again once the search returns.
        statusBar1.setText("Searching...");
        statusBar1.repaint();
        frame1.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SearchButton_actionPerformed(e);
        statusBar1.setText("Found: "+nResults);
        frame1.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
                           );
    jList_Search.addMouseListener(new MySearchAdapter(this));
    xYLayout1.setWidth(280);
    xYLayout1.setHeight(340);
    xYLayout2.setWidth(280);
    xYLayout2.setHeight(360);
    this.setLayout(xYLayout2);
    jScrollPane_Search.getViewport().setLayout(xYLayout1);
    statusBar1.setAlignment(17);
    this.add(statusBar1, new XYConstraints(0, 341, 280, 19));
    this.add(jScrollPane_Search, new XYConstraints(0, 40, 280, 300));
    jScrollPane_Search.getViewport().add(jList_Search, new XYConstraints(0, 0, 275, 319));
    this.add(SearchButton, new XYConstraints(87, 10, 90, 22));
    this.add(ResetButton, new XYConstraints(181, 10, 90, 22));
    this.add(jLabel1, new XYConstraints(22, 20, 42, -1));
    this.add(jLabel2, new XYConstraints(22, 10, 42, 13));
    // The menu table is read as a comma separated, read only text file whose columns come from the
    // schema file in dbPath.
    textDataFile1.setFileName(dbPath+"CDBMenu.txt");
    System.out.println(textDataFile1.getFileName());
    textDataFile1.setSeparator(",");
    tableDataSet1.setSchemaName(dbPath+"CDBMenu.schema");
    tableDataSet1.setDataFile(textDataFile1);
    tableDataSet1.setReadOnly(true);
    System.out.println(tableDataSet1.getSchemaName());
    gridControl1.setDataSet(tableDataSet1);
    MenuDataMod.setDataModuleDataSet(tableDataSet1);
    // Font metrics are taken from the list's accessible component so that widths and row height
    // match how the list draws text.
    AccessibleContext ac= jList_Search.getAccessibleContext();
    AccessibleComponent acc= ac.getAccessibleComponent();
    fm = acc.getFontMetrics(jList_Search.getFont());
    spaceWidth = fm.stringWidth(" ");
    // Each list row is taken as font height plus 2 pixels; the hit test in the mouse adapter
    // assumes this spacing.
    rowHeight = fm.getHeight() + 2;
    selDisplayRow = -1;
    selClause = -1;
    selPhrase = -1;
    selLogic = false;
    selMenu = null;
    firstRow = rowHeight; // use this to leave
    // space for the non selectable "Search for:" line
    colPad = "    ";
    // colIndent is the pixel width of four spaces and clauseIndent of nine; together they mark
    // where the logic column ends and the menu text begins.
    colIndent = fm.stringWidth(colPad);
    clausePad = "         ";
    gridControl1.setVisible(false); // hide the grid control
    clauseIndent = fm.stringWidth(clausePad);
    DataRow data1 = null;
    String s = "";
    Integer val = new Integer(0);
    tableDataSet1.setMetaDataUpdate(0);
    statusBar1.setText("");
    //*********************************************************************
    //   Fill in DB menu
    //*********************************************************************
    jList_Search.setFixedCellWidth(275);
    jList_Search.setSelectionForeground(Color.black);
    jList_Search.setRequestFocusEnabled(false);
    jList_Search.setBackground(SystemColor.control);
    int nEntry = 0;
    int ii;
    // Every slot is created up front so clause shifting and reading unused entries never meet a
    // null.
    for (ii = 0; ii < MAXCLAUSES; ii++) {
      clauses[ii] = new DBClause();
    }
    clauses[0].nCols = 1;
    nClauses = 1;
    // Clause 0 starts with one column holding the menu found under key "MenuRoot"; a null result
    // leaves no popup and no initial menu row.
    clauses[0].phrase[0] = MenuDataMod.FillMenu(rootMenu, "MENUNAME", "MenuRoot");
    // check for empty initial menu
    if (clauses[0].phrase[0] != null) {
      FillPopupMenu(clauses[0].phrase[0]);
    }
    heirVec.addElement(searchFor);
    if (clauses[0].phrase[0] != null)
      heirVec.addElement(colPad+clausePad+clauses[0].phrase[0].text[0]);
    logicItem[0] = new JMenuItem("And");
    logicItem[1] = new JMenuItem("Or");
    logicItem[2] = new JMenuItem("And Not");
    logicItem[3] = new JMenuItem("Or Not");
    logicItem[4] = new JMenuItem("Delete Clause");
    JPopupMenu.setDefaultLightWeightPopupEnabled(true);
    // Each item gets its own LogicAction, and the handler tells them apart by comparing the event
    // source with logicItem.
    for (ii = 0; ii < 5; ii++) {
      jPopupMenuLogic.add(logicItem[ii]);
      logicItem[ii].addActionListener(new LogicAction());
    }
  }

  /**
   * Forwards logic popup clicks to jPopupMenuLogic_actionPerformed.
   */
  class LogicAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      jPopupMenuLogic_actionPerformed(e);
    }
  }

  // Loads the paths and option flags from the resource bundle.
  public void InitVars() {
    // Each lookup throws MissingResourceException if its key is absent, which jbInit passes on to
    // the constructor.
    ResourceBundle res = ResourceBundle.getBundle(bundleName);
    htmlSavePath = res.getString("value1");
    File file1 = new File(htmlSavePath);
    // Only the directory part is kept, with a trailing separator. The file name part becomes
    // htmlFileName.
    htmlSavePath = file1.getParent()+File.separator;
    htmlFileName = file1.getName();
    file1=null;
    fileToOpenOnStart = res.getString("value2");
    browserPath = res.getString("value3");
    // keep only the directory part, ending in a separator
    dbPath = res.getString("value4");
    file1 = new File(dbPath);
    dbPath = file1.getParent()+File.separator;
    file1=null;
    htmlLinkPath = res.getString("value5");
    file1 = new File(htmlLinkPath);
    htmlLinkPath = file1.getParent()+File.separator;
    file1=null;

    // replace ':' with '|' in the link path
    // In the link path, "C:\x\" becomes "C|\x\".
    htmlLinkPath = htmlLinkPath.replace(':','|');
    // The flags are true only for the exact lowercase string "true"; any other value turns the
    // option off.
    doTxtFile = res.getString("value6").equals("true");
    doHTMLFile = res.getString("value7").equals("true");
    openBrowser = res.getString("value8").equals("true");
    // showHTML is forced on, so an HTML result file is always opened in the browser once written.
    showHTML = true;
  }

  /**
   * Clauses with begCol 0 start a top-level group and deeper clauses belong to the group above
   * them; with more than one group, each group is evaluated on its own and then merged into the
   * running result.
   */
  void SearchButton_actionPerformed(ActionEvent e) {
    statusBar1.setText("Searching...");
    statusBar1.repaint();
    Vector db_vec_next = null;
    resultVec.removeAllElements();
    nResults = 0;
    searchCount++;

    ParseDBSearchString ParseString = new ParseDBSearchString();
    DBSearchObj DBSearch = new DBSearchObj();
    DBSearch.setFilePath(dbPath);
    Vector search_vec;
    boolean keep = false;
    DataRow data1 = null;
    int currLogic = 0;
    int opCount = 0;
    System.out.println("Clauses = "+nClauses);
    System.out.println("Clause\tType\tDepth\tbegCol\tnCols\tText");
    // Besides printing the clause table, this pass counts the top-level groups into opCount.
    for (int jj = 0; jj < nClauses; jj++) {
      int depth = clauses[jj].nCols - 1;
      System.out.println(jj+"\t"+
      clauses[jj].phrase[depth].type+"\t"+
      depth+"\t"+
      clauses[jj].begCol+"\t"+
      clauses[jj].nCols+"\t"+
      clauses[jj].phrase[depth].textString);
      if (clauses[jj].begCol == 0) {
        opCount++;
      }
    }
    int jj = 0;
    int depth = clauses[jj].nCols - 1;
    String debugString = clauses[jj].phrase[depth].searchString;
    String textString = clauses[jj].phrase[depth].textString;
    System.out.println(debugString);
    // A search string holding any of "(", "[", "|" or "&" is parsed into several terms; otherwise
    // it is passed on as a one-term vector.
    if (debugString.indexOf("(") > -1 | debugString.indexOf("[") > -1
    | debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
      search_vec = ParseString.ParseSearchString(debugString);
    }
    else {
      search_vec = new Vector(1);
      search_vec.addElement(debugString);
    }
    // This first result is the answer on its own for a single clause, and the starting value that
    // later clauses combine with.
    db_vec = DBSearch.DoSearch(search_vec);
    // With several groups, each group is first searched on its own, together with its nested
    // clauses. It is then merged into db_vec using the logic of its first clause.
    if (opCount>1) {
      // jj is not reset here: each pass starts at the next group head left behind by the previous
      // pass's inner loop.
      for (int ii = 0; ii < opCount; ii++) {
        db_vec_next = null;
        // The head clause's logic says how this group is merged into db_vec; its nested clauses
        // are folded into db_vec_next first.
        currLogic = clauses[jj].logic;
        depth = clauses[jj].nCols - 1;
        debugString = clauses[jj].phrase[depth].searchString;
        if (debugString.indexOf("(") > -1 | debugString.indexOf("[") > -1
        | debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
          search_vec = ParseString.ParseSearchString(debugString);
        }
        else {
          search_vec = new Vector(1);
          search_vec.addElement(debugString);
        }
        db_vec_next = DBSearch.DoSearch(search_vec);
        jj++;
        // Consumes the clauses that follow the group head until the next begCol 0 clause or the
        // end of the list.
        while (jj<nClauses & clauses[jj].begCol!=0) {
          depth = clauses[jj].nCols - 1;
          debugString = clauses[jj].phrase[depth].searchString;
          if (debugString.indexOf("(") > -1 | debugString.indexOf("[") > -1
          | debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
            search_vec = ParseString.ParseSearchString(debugString);
          }
          else {
            search_vec = new Vector(1);
            search_vec.addElement(debugString);
          }
          // do the logic
          switch (clauses[jj].logic) {
          case 1: {  // And
            db_vec_next = DBSearch.DoANDSearch(search_vec, db_vec_next);
            break;
          }
          case 2: {  // Or
            db_vec_next = DBSearch.DoORSearch(search_vec, db_vec_next);
            break;
          }
          case 3: {  // And Not
            db_vec_next = DBSearch.DoANDNOTSearch(search_vec, db_vec_next);
            break;
          }
          case 4: {  // Or Not
            db_vec_next = DBSearch.DoORNOTSearch(search_vec, db_vec_next);
            break;
          }
          }
          jj++;
        }
          // now combine the group with the rest
          switch (currLogic) {
          case 0: {  // None: the first group
            db_vec = db_vec_next;
            break;
          }
          case 1: {  // And
            db_vec = DBSearch.DoAND(db_vec, db_vec_next);
            break;
          }
          case 2: {  // Or
            db_vec = DBSearch.DoOR(db_vec, db_vec_next);
            break;
          }
          case 3: {  // And Not
            db_vec = DBSearch.DoANDNOT(db_vec, db_vec_next);
            break;
          }
          case 4: {  // Or Not
            db_vec = DBSearch.DoORNOT(db_vec, db_vec_next);
            break;
          }
          }
      }
    }
    else {
      // With one group the clauses are folded strictly left to right with no precedence: A, And B,
      // Or C gives DoORSearch(C, DoANDSearch(B, DoSearch(A))).
      for (jj = 1; jj < nClauses; jj++) {
        depth = clauses[jj].nCols - 1;
        debugString = clauses[jj].phrase[depth].searchString;
        if (debugString.indexOf("(") > -1 | debugString.indexOf("[") > -1
        | debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
          search_vec = ParseString.ParseSearchString(debugString);
        }
        else {
          search_vec = new Vector(1);
          search_vec.addElement(debugString);
        }
        switch (clauses[jj].logic) {
        case 0: {  // None
          db_vec = DBSearch.DoSearch(search_vec);
          break;
        }
        case 1: {  // And
          db_vec = DBSearch.DoANDSearch(search_vec, db_vec);
          break;
        }
        case 2: {  // Or
          db_vec = DBSearch.DoORSearch(search_vec, db_vec);
          break;
        }
        case 3: {  // And Not
          db_vec = DBSearch.DoANDNOTSearch(search_vec, db_vec);
          break;
        }
        case 4: {  // Or Not
          db_vec = DBSearch.DoORNOTSearch(search_vec, db_vec);
          break;
        }
        }
      }
    }
    // A null result from DBSearchObj stands for no hits, shown as "None Found" and a count of 0.
    if (db_vec == null) {
      System.out.println("None Found");
      nResults = 0;
      resultVec.addElement("None Found");
      jLabel1.setText("0");
      jLabel2.setVisible(true);
      jLabel1.setVisible(true);
    }
    else {
      nResults = db_vec.size();
      System.out.println(nResults+" Found");
      jLabel1.setText(nResults+"");
      jLabel1.setVisible(true);
      jLabel2.setVisible(true);
      // Files are written only for a non-null result and only when at least one output option is
      // set.
      if(doTxtFile | doHTMLFile)
        saveAsFile();
      curRow++;
    }
    statusBar1.setText("Found: "+nResults);
    repaint();
  }

  /**
   * Writes the hits in db_vec as a text file and, if HTML is wanted, builds an HTML page from that
   * text file and can open it in the browser.
   */
  void saveAsFile() {
    SaveResultFile saveResult = new SaveResultFile();
    saveResult.setFilePath(htmlSavePath);
    saveResult.setHTMLFilePath(htmlLinkPath);
    // The HTML page lists the hits read back from the text results, so these are written too.
    if(doTxtFile | doHTMLFile)
      saveResult.writeTextFile(db_vec);
    if(doHTMLFile) {
      // The text file is read back tab separated with the SearchResults schema from dbPath, so the
      // schema's columns must match what writeTextFile wrote.
      TextDataFile hitsFile = new TextDataFile();
      hitsFile.setFileName(htmlSavePath+saveResult.outFileName);
      hitsFile.setSeparator("\t");
      saveResult.tableDataSet1 = new TableDataSet();
      saveResult.tableDataSet1.setSchemaName(dbPath+"SearchResults.schema");
      saveResult.tableDataSet1.setDataFile(hitsFile);
      saveResult.writeHTMLFile();
      if(showHTML) {
        Runtime rt = Runtime.getRuntime();
        try {
          // Opens the page at htmlSavePath plus htmlFileName, both split from the bundle's value1
          // in InitVars.
          rt.exec(browserPath+' '+urlProtocol+htmlSavePath+htmlFileName);
        } catch (IOException ex) {
          System.out.println(ex);
        }
      }
    }
    saveResult = null; // garbage
  }

  /**
   * Returns the query to a single clause on the root menu and clears the list, the result count
   * and the status text.
   */
  void ResetButton_actionPerformed(ActionEvent e) {
    // Reset the whole line
    statusBar1.setText("");
    heirVec.removeAllElements();
    resultVec.removeAllElements();
    jLabel2.setVisible(false);
    jLabel1.setVisible(false);
    jLabel1.setText("0");
    // Clear all the clause data.
    for (int ii =0; ii < MAXCLAUSES; ii++) {
      clauses[ii] = new DBClause();
    }
    clauses[0].nCols = 1;
    nClauses = 1;
    // Uses rootMenu directly rather than calling FillMenu again, so the menu filled in jbInit is
    // reused.
    clauses[0].phrase[0] = rootMenu;
    // curRow is set to 1 to count the one menu row added below.
    curRow = 1;
    heirVec.addElement(searchFor);
    heirVec.addElement(colPad+clausePad
    +clauses[0].phrase[0].text[0]);
    repaint();
  }

  /**
   * Static nested listener that reaches the panel through owner and turns a click position into a
   * clause, phrase and popup.
   */
  static class MySearchAdapter extends MouseAdapter {
    final Panel_Search owner;

    MySearchAdapter(Panel_Search owner){
      this.owner = owner;
    }
    /**
     * Selection is found by y position rather than by the list's selected index; the index only
     * gates that a real row was clicked.
     */
    public void mouseClicked(MouseEvent e) {
      int indx = -1;
      indx = owner.jList_Search.getSelectedIndex();
      e.consume();
      int mx = e.getX();
      int my = e.getY();
      // curRow counts displayed rows in the same order jList_Search_UpdateList adds them: clause
      // by clause, then each SUBMENU phrase from begCol.
      owner.curRow = 0;
      owner.selDisplayRow = owner.selClause = owner.selPhrase = owner.selResult = -1;
      owner.selLogic = false;
      owner.selMenu = null;
      // Index 0 is the "Search for:" line, which cannot start an edit.
      if(indx > 0 && indx <= owner.heirVec.size()) { // skips first line "Search for:"
        for (int ii = 0; owner.selDisplayRow == -1 && ii < owner.nClauses; ii++) {
          // The inner walk stops at the first non-SUBMENU phrase, matching the display, which adds
          // rows only for submenu phrases.
          for (int jj = owner.clauses[ii].begCol; (owner.selDisplayRow == -1) && jj < owner.clauses[ii].nCols
          && owner.clauses[ii].phrase[jj].type == owner.SUBMENU; jj++) {
            // Row n covers y strictly between firstRow + n*rowHeight and firstRow +
            // (n+1)*rowHeight; with rowHeight 17 and firstRow 17, row 1 spans 34 to 51.
            if ((owner.curRow * owner.rowHeight) + owner.firstRow < my
            && ((owner.curRow + 1) * owner.rowHeight) + owner.firstRow > my
            ) {
              owner.selDisplayRow = owner.curRow;
              owner.selClause = ii;
              owner.selPhrase = jj;
              // Clicks left of (jj+1)*colIndent + clauseIndent land on the logic column; with
              // colIndent 20 and clauseIndent 45, phrase 0 uses x below 65.
              if (mx < (jj + 1) * owner.colIndent + owner.clauseIndent) {
                owner.selLogic = true;
                owner.jPopupMenuLogic.show(owner.jList_Search, mx-10, my);
              }
              else {
                // in a menu field
                owner.selLogic = false;
                owner.selMenu = owner.clauses[ii].phrase[jj];
                // The phrase menu is refilled from the data module by its menuName on every click
                // before its popup is rebuilt.
                owner.selMenu = owner.MenuDataMod.FillMenu(owner.selMenu, "MENUNAME", owner.clauses[ii].phrase[jj].menuName);
                if (owner.selMenu != null) {
                  owner.FillPopupMenu(owner.selMenu);
                  owner.selMenu.popup_dbMenu.show(owner.jList_Search, mx-10, my);
                }
              }
            }
            owner.curRow++;
          }
        }
      }
    }
  }

  /**
   * Handles the logic popup by deleting the selected clause with its nested clauses, or by
   * inserting a new clause after them with the chosen logic, then rebuilds the list.
   */
  public void jPopupMenuLogic_actionPerformed(ActionEvent e) {
    boolean foundIt = false;
    for (int ii = 0; ii < 5 && !foundIt; ii++) {
      if (e.getSource() == logicItem[ii]) {
        foundIt = true;
        // Delete uses selClause from the last click in the logic column.
        if (ii == 4) {
          // delete clause
          // shift array of clauses down
          if (nClauses == 1) {
            clauses[0].nCols = 1;
            clauses[0].menuIx[0] = 0;
            clauses[0].logic = 0;
          }
          else {
            // delete the clause together with all its related clauses
            int startCopy = selClause+1;
            while (startCopy < nClauses) {
              if (clauses[startCopy].begCol <= clauses[selClause].begCol)
                break;
              startCopy++;
            }
            // Clauses after the deleted block slide down over it; in the example clauses[0]
            // receives clauses[3].
            if (startCopy < nClauses) {
              for (int jj = 0; jj < nClauses-startCopy; jj++) {
                clauses[selClause+jj] =  clauses[startCopy+jj];
              }
            }
            // The whole block is removed from the count; in the example nClauses goes from 4 to 1.
            nClauses -= (startCopy-selClause);
            // with every clause deleted, the first one stays, reset as a lone one is
            if (nClauses == 0) {
              nClauses = 1;
              clauses[0].nCols = 1;
              clauses[0].menuIx[0] = 0;
            }
            // The first clause never carries a connective, since the display and the search treat
            // clause 0 as the start of the query.
            clauses[0].logic = 0;
          }
        }
        else {
          // add a clause
          // First find the end of all the entries connected to phrase
          int startCopy = selClause+1;
          while (startCopy < nClauses) {
            if (clauses[startCopy].begCol <= clauses[selClause].begCol)
              break;
            startCopy++;
          }
          // if there are any of these
          if (nClauses > startCopy) {
            // make room at the end of our clauses array
            if (nClauses >= MAXCLAUSES-1) {
              nClauses--;
            }
            // Shifts clauses up by one from the end; with nClauses 4 and startCopy 2 it copies 3
            // to 4 and then 2 to 3, freeing slot 2.
            for (int jj = 0; jj < nClauses-startCopy; jj++) {
              clauses[nClauses-jj] =  clauses[(nClauses-1)-jj];
            }
          }
          // fill in the new clause
          clauses[startCopy] = new DBClause();
          int copyPhrase;
          // but first see if we are adding a new phrase into the current clause or
          // starting an entirely new clause
          if (((clauses[selClause].nCols-1)>selPhrase)) {
            copyPhrase = selPhrase+1;
          }
          else
            copyPhrase = selPhrase;
          // copy all old phrases before where we inserted a new one
          // this sets up all but the top heirachy level
          for (int jj = 0; jj <= copyPhrase; jj++) {
            clauses[startCopy].menuIx[jj] = clauses[selClause].menuIx[jj];
            clauses[startCopy].phrase[jj] = clauses[selClause].phrase[jj];
          }
          // setup the enitire top level
          clauses[startCopy].begCol = selPhrase;
          clauses[startCopy].nCols = copyPhrase+1;
          if (copyPhrase != selPhrase) {
            clauses[startCopy].menuIx[copyPhrase] = 0;
          }
          nClauses++;
          // Maps popup index 0 to 3 to logic codes 1 to 4.
          switch (ii) {
          case 0: {  // And
            clauses[startCopy].logic = 1;
            break;
          }
          case 1: {  // else Or
            clauses[startCopy].logic = 2;
            break;
          }
          case 2: {  // else And Not
            clauses[startCopy].logic = 3;
            break;
          }
          case 3: {  // else Or Not
            clauses[startCopy].logic = 4;
            break;
          }
          }
        }
      }
    }
    jList_Search_UpdateList();
    repaint();
  }

  /**
   * Only SUBMENU phrases get a popup; one item is built per entry, each with its own DbMenuAction,
   * and any exception is printed, leaving the popup partly filled.
   */
  void FillPopupMenu(DBPhrase thePhrase) {
    if (thePhrase.type == SUBMENU) {
      try {
        thePhrase.popup_dbMenu = new JPopupMenu();
        thePhrase.dbMenuItem = new JMenuItem[thePhrase.nEntries];
        for (int i = 0; i < thePhrase.nEntries; i++) {
          thePhrase.dbMenuItem[i] = new JMenuItem(thePhrase.text[i]);
          thePhrase.popup_dbMenu.add(thePhrase.dbMenuItem[i]);
          thePhrase.dbMenuItem[i].addActionListener(new DbMenuAction());
        }
      }
      catch (Exception ex) {
        System.out.println(ex);
      }
    }
  }

  /**
   * Forwards phrase menu clicks to dbMenuItem_actionPerformed.
   */
  class DbMenuAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dbMenuItem_actionPerformed(e);
    }

  }

  /**
   * Applies the chosen menu entry to the phrase selected by the last click, then rebuilds the
   * displayed list.
   */
  void dbMenuItem_actionPerformed(ActionEvent e) {
    int indx = 0;
    indx = jList_Search.getSelectedIndex();
    boolean found = false;
    if (selMenu != null) {
      for (int count = selMenu.nEntries, ii = 0;
      ii < count && !found; ii++) {
        if (e.getSource() == selMenu.dbMenuItem[ii]) {
          found = true;
          // The entry is found by matching the event source against selMenu's items, so the popup
          // must be the one built for selMenu.
          clauses[selClause].menuIx[selPhrase] = ii;
          // clean up old submenus
          if (ii == 0) {
            // Entry 0 ends the clause at this phrase and drops any deeper columns.
            clauses[selClause].nCols = selPhrase+1;
          }
          else if(clauses[selClause].phrase[selPhrase].type==SUBMENU) {
            // Any other entry opens a deeper column from dbSubMenu, filled by its subMenuName;
            // with selPhrase 1 the clause grows to nCols 3.
            clauses[selClause].phrase[selPhrase+1] =
              clauses[selClause].phrase[selPhrase].dbSubMenu[
              clauses[selClause].menuIx[selPhrase]];
            selMenu = MenuDataMod.FillMenu(clauses[selClause].phrase[selPhrase+1],
                                           "MENUNAME", clauses[selClause].phrase[selPhrase].subMenuName[ii]);
            if (selMenu != null) {
              FillPopupMenu(selMenu);
            }
            // The new column starts on its first entry.
            clauses[selClause].menuIx[selPhrase+1] = 0;
            clauses[selClause].nCols = selPhrase+2;
          }
        }
      }
    }
    jList_Search_UpdateList();
    repaint();
  }

  /**
   * Rebuilds heirVec from the clauses: one row per SUBMENU phrase, with the clause's logic word on
   * its first row and padding that indents by depth.
   */
  void jList_Search_UpdateList() {
    boolean logicFlag = false;
    heirVec.removeAllElements();
    heirVec.addElement(searchFor);
    curRow = 0;
    for (int ii = 0; ii < nClauses; ii++) {
      // Logic codes outside 0 to 4 leave this placeholder as the logic text.
      String logicString = "default Value";
      switch (clauses[ii].logic) {
      case 0: {
        logicString = "";
        break;
      }
      case 1: {  // And
        logicString = "And";
        break;
      }
      case 2: {
        logicString = "Or";
        break;
      }
      case 3: {
        logicString = "And not";
        break;
      }
      case 4: {
        logicString = "Or not";
        break;
      }
      }
      String displayString = "";
      displayString = colPad+logicString;
      // A logic word is padded with spaces until its pixel width reaches colPad plus clausePad, so
      // menu text lines up with clauses that have no logic.
      if (clauses[ii].logic > 0) {
        logicFlag = true;
        while (fm.stringWidth(displayString) <
        fm.stringWidth(colPad+clausePad)) {
          displayString += " ";  // Note the space in " "
        }
      }
      else {
        displayString += clausePad;
      }
      // Phrases before begCol are shared with an earlier clause and are not drawn again.
      for (int jj = clauses[ii].begCol; jj < clauses[ii].nCols; jj++) {
        if (clauses[ii].phrase[jj].type == SUBMENU) {
          // After a logic word the first phrase, at column jj, gets jj+1 extra colPad.
          if (logicFlag) {
            logicFlag = false;
            if (jj == clauses[ii].begCol) {
              for (int n = 0; n <= jj; n++)
                displayString = displayString+colPad;
            }
          }
          else if (jj != clauses[ii].begCol) {
            for (int n = 0; n <= jj+3; n++)
              displayString = displayString+colPad;
          }
          // Shows the text of the entry chosen for this phrase, which is entry 0 for a new column.
          displayString = displayString+
            clauses[ii].phrase[jj].text[clauses[ii].menuIx[jj]];
          heirVec.addElement(displayString);
          displayString = "";
          curRow++;
        }
        else if(clauses[ii].phrase[jj].type == LEAFCONST) {
        }
        else if(clauses[ii].phrase[jj].type == LEAFINT) {
        }
        else if(clauses[ii].phrase[jj].type == LEAFFLOAT) {
        }
        else if(clauses[ii].phrase[jj].type == LEAFSTRING) {
        }
        else if(clauses[ii].phrase[jj].type == LEAFDATE) {
        }
      }
    }
  }
}
