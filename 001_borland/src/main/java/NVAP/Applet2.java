/*
 * Lets a user build a search query as a list of clauses chosen from pop-up menus loaded from a
 * text table, runs it against a file database, shows the hit count and can write text and HTML
 * result pages. jbInit reads the applet parameters, opens the menu table and shows the root
 * clause. A click on the list is mapped by pixel position to a clause and column, and pops up
 * either the logic menu or that column's entries. Both menu handlers then edit the shared clauses
 * array at the stored selection and rebuild the list. The Search button combines per-clause
 * results by each clause's logic code.
 */
package NVAP;

import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.dataset.TextDataFile;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

public class Applet2 extends JApplet {
  /**
   * One array of field names per PageN parameter, split at commas in jbInit; its length is the
   * number of HTML result pages written.
   */
  String[][] pageArray;
  /**
   * jbInit replaces this with the count of consecutive PageN parameters before anything reads it.
   */
  int pageCount = 10;
  /**
   * When true, the two-argument getParameter reads Java system properties instead of applet
   * parameters.
   */
  boolean isStandalone = false;

  JButton SearchButton = new JButton();
  JButton ResetButton = new JButton();
  XYLayout xYLayout1 = new XYLayout();

  public static final Border raisedBorder = new BevelBorder(BevelBorder.
      RAISED);
  public static final Border lightLoweredBorder = new BevelBorder(BevelBorder.
      LOWERED,
      Color.white,
      Color.gray);
  public static final Border loweredBorder = new SoftBevelBorder(
      BevelBorder.LOWERED);

  long firstClickTime;

  // Parameter vars
  String newline = "\n";
  String tab = "\t";
  String searchFor = "Search for:";


  /**
   * Prefix joined with concat to the menu file names and given to the search object, so it has to
   * end with a path separator itself; the "blank" default stays only when the dbpath parameter is
   * absent.
   */
  String dbPath = "blank";
  String htmlSavePath = "blank";
  String htmlLinkPath = "blank";
  /**
   * Name of the page opened in the browser; it equals the first result page name that saveAsFile
   * builds, Search_Result.html.
   */
  String htmlFileName = "Search_Result.html";
  String urlProtocol = "file:";
  String obj3SubD = "Object3\\";

  String PopupMenuFile = "CDBMenuLite.txt";
  String PopupMenuSchemaFile = "CDBMenuLite.schema";

  /**
   * Phrase type codes: only SUBMENU phrases get a list row and a pop-up menu, while the leaf types
   * get no row.
   */
  final int SUBMENU = 1;
  final int LEAFCONST = 2;
  final int LEAFINT = 3;
  final int LEAFFLOAT = 4;
  final int LEAFSTRING = 5;
  final int LEAFDATE = 6;

  /**
   * Filled from the menu table rows whose MENUNAME is MenuRoot; Reset puts this same object back
   * as clause 0's first phrase without reading the table again.
   */
  DBPhrase rootMenu = new DBPhrase();

  /**
   * Fixed pool in which only the first nClauses are live. A clause is a path of phrases
   * phrase[0..nCols-1], with the chosen entry per column in menuIx, begCol as the column where it
   * branches off the clause above, and logic 0 to 4 for none, And, Or, And Not and Or Not.
   */
  final int MAXCLAUSES = 40;
  DBClause[] clauses = new DBClause[MAXCLAUSES];

  final int MAXRESULT = 40;
  int result[] = new int[MAXRESULT];

  /**
   * Phrase whose entry menu was last shown; dbMenuItem_actionPerformed finds the chosen item by
   * comparing the event source with this phrase's items.
   */
  DBPhrase selMenu = null;
  DataMod_PopMenu MenuDataMod = new DataMod_PopMenu();

  Vector db_vec; // result of search in string vector
  String[] dbResults;

  /**
   * Model of jList_Search: index 0 is the "Search for:" label and each later row is one SUBMENU
   * column of a clause, so the list index minus one is the display row.
   */
  DefaultListModel heirVec = new DefaultListModel();
  /**
   * Pixel widths of colPad and clausePad in the list font; the click handler uses them to tell a
   * click on the logic margin from a click on the phrase text.
   */
  int colIndent;
  String colPad;
  int clauseIndent;
  String clausePad;
  /**
   * Set to rowHeight so the label row is skipped: display row r covers y from firstRow +
   * r*rowHeight to firstRow + (r+1)*rowHeight.
   */
  int firstRow;
  int rowHeight;
  int spaceWidth;
  /**
   * Row counter shared by the list rebuild and the click handler, each of which resets it before
   * counting.
   */
  int curRow;
  int nClauses;
  int nResults = 0;
  /**
   * Selection written by each click and read by the logic and entry menu handlers; -1 and false
   * mean nothing is selected.
   */
  int selDisplayRow = -1;
  int selPhrase = -1;
  int selClause = -1;
  boolean selLogic = false;
  int selResult = -1;
  int searchCount = 0;
  URL this_urlCvt;
  FontMetrics fm;

  boolean doTxtFile = false;
  boolean doHTMLFile = false;
  boolean showHTML = false;


  TextDataFile textDataFile1 = new TextDataFile();
  TableDataSet tableDataSet1 = new TableDataSet();

  // Item:  Array for Menu entries for Logic Operators
  JMenuItem[] logicItem = new JMenuItem[5];
  // jPopupMenuLogic:  Menu for Logic operators, inclusive of Delete Clause
  JList jList_Search = new JList(heirVec);
  JScrollPane jScrollPane_Search = new JScrollPane(jList_Search);
  JPopupMenu jPopupMenuLogic = new JPopupMenu();

  AbstractAction popupSeacrhAction;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();

// Get a parameter value
  public String getParameter(String key, String def) {
    // In an applet, a missing parameter yields def; getParameter(key) is called twice, once to
    // test and once to return.
    return isStandalone ? System.getProperty(key, def) :
        (getParameter(key) != null ? getParameter(key) : def);
  }
/* begin applet inits */

  public void init() {
    // jbInit runs between two cursor changes; if it throws, the trace is printed and the line
    // restoring the default cursor is skipped.
    try
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      jbInit();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // Check security privilege
    try {
      // Asks PrivilegeManager for UniversalFileAccess; a refusal or any other failure is only
      // printed, and setup goes on.
      PrivilegeManager.enablePrivilege("UniversalFileAccess");
      System.out.println("security granted");
    } catch (ForbiddenTargetException ex) {
      System.out.println("Fail - denied by user");
    } catch (Exception ex) {
      System.out.println("fail");
    }

    // Find Parameter Values
    String paramStr = getParameter("dotext");
    // Only the exact, case-sensitive value "yes" turns a flag on; a missing parameter gives null,
    // which equals rejects.
    if ("yes".equals(paramStr))
      doTxtFile = true;

    paramStr = getParameter("dohtml");
    if ("yes".equals(paramStr))
      doHTMLFile = true;

    paramStr = getParameter("showhtml");
    if ("yes".equals(paramStr))
      showHTML = true;

    // Path parameters replace the "blank" defaults only when present.
    paramStr = getParameter("filesavepath");
    if (paramStr != null)
      htmlSavePath = paramStr;

    paramStr = getParameter("htmllinkpath");
    if (paramStr != null)
      htmlLinkPath = paramStr;

    paramStr = getParameter("dbpath");
    if (paramStr != null)
      dbPath = paramStr;

    // Create an array of String arrays containing the names of the
    // fields to be displayed on each result html page
    int cnt = 0;
    // Counts Page1, Page2 and so on up to the first missing number, so a Page3 with no Page2 is
    // never read.
    String pageStr = "Page";
    paramStr = getParameter(pageStr.concat(String.valueOf(cnt + 1)));
    while (paramStr != null) {
      cnt++;
      paramStr = getParameter(pageStr.concat(String.valueOf(cnt + 1)));
    }
    pageCount = cnt;
    pageArray = new String[pageCount][];
    int indx;
    // Each page value is split at commas with the pieces trimmed. Example: "A, B,C" has two
    // commas, so it gets a 3-slot array; pass 0 takes "A" and leaves "B,C", pass 1 takes "B" and
    // leaves "C", and pass 2 finds no comma and takes "C". A value with no comma is stored whole
    // and untrimmed, and "A,,B" gives an empty middle piece.
    for (int i = 0; i < pageArray.length; i++) {
      String pageValue = getParameter(pageStr.concat(String.valueOf(i + 1)));
      if (pageValue != null) {
        // Starting at -1 works because String.indexOf treats a negative start as 0.
        int j = -1;
        int comaCount = 0;
        if (pageValue.indexOf(",", j) > -1) {
          while (pageValue.indexOf(",", j) > -1) {
            comaCount++;
            j = pageValue.indexOf(",", j) + 1;
          }
          pageArray[i] = new String[comaCount + 1];
          for (j = 0; j <= comaCount; j++) {
            indx = pageValue.indexOf(",");
            if (indx == -1)
              pageArray[i][j] = pageValue;
            else {
              pageArray[i][j] = pageValue.substring(0, indx).trim();
              pageValue = pageValue.substring(indx + 1).trim();
            }
          }
        } else {
          pageArray[i] = new String[1];
          pageArray[i][0] = pageValue;
        }
      }
    }

    // set up the applet sized layout
    this.getContentPane().setLayout(xYLayout1);
    // Applet and layout share the fixed 260 by 320 size that the XY constraints below are placed
    // in.
    this.setSize(260, 320);
    xYLayout1.setWidth(260);
    xYLayout1.setHeight(320);

    // laf holds the system look-and-feel name only for the messages; the cross-platform one is the
    // one set.
    String laf = UIManager.getSystemLookAndFeelClassName();

    try {
      UIManager.setLookAndFeel(UIManager.
          getCrossPlatformLookAndFeelClassName());
    }

    catch (UnsupportedLookAndFeelException exc) {
      System.err.println("Warning: UnsupportedLookAndFeel: " + laf);
    }
    catch (Exception exc) {
      System.err.println("Error loading " + laf + ": " + exc);
    }

    // Both menu table files are read from dbPath; the table is opened before the root menu is
    // filled, and every later FillMenu call reads from it.
    MenuDataMod.setTextFileName(dbPath.concat(PopupMenuFile));
    MenuDataMod.setSchemaFileName(dbPath.concat(PopupMenuSchemaFile));
    // Open the Table that keeps the pop-up menu
    MenuDataMod.openTable();

    // initialize the buttons, search width, height, etc.
    SearchButton.setText("Start Search");
    SearchButton.setMargin(new Insets(2, 5, 2, 5));
    SearchButton.setPreferredSize(new Dimension(89, 23));
    SearchButton.setMinimumSize(new Dimension(89, 23));
    SearchButton.addActionListener(new SearchButtonListener());
    SearchButton.setBorder(raisedBorder);
    ResetButton.setText("Reset Search");
    ResetButton.setMargin(new Insets(2, 5, 2, 5));
    ResetButton.setPreferredSize(new Dimension(89, 23));
    ResetButton.setMinimumSize(new Dimension(89, 23));
    ResetButton.setBorder(raisedBorder);
    ResetButton.addActionListener(new ResetButtonListener());
    // initialize the rows for labels
    AccessibleContext ac = jList_Search.getAccessibleContext();
    AccessibleComponent acc = ac.getAccessibleComponent();
    fm = acc.getFontMetrics(jList_Search.getFont());
    spaceWidth = fm.stringWidth(" ");
    rowHeight = fm.getHeight() + 2;

    // add intialized components to the layout
    this.getContentPane().add(SearchButton, new XYConstraints(63, 4, 90, 22));
    this.getContentPane().add(ResetButton, new XYConstraints(162, 4, 90, 22));
    this.getContentPane().add(jScrollPane_Search,
                              new XYConstraints(0, 29, 260, 290));
    this.getContentPane().add(jLabel1, new XYConstraints(13, 13, 42, -1));
    this.getContentPane().add(jLabel2, new XYConstraints(13, 3, 42, 13));

    // add jList_Search to the view pane
    jScrollPane_Search.getViewport().add(jList_Search, null);
    jList_Search.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // add MouseListener
    jList_Search.addMouseListener(new Applet2.MySearchAdapter(this));

    // base URL of the applet document
    this_urlCvt = new URL(this.getDocumentBase(), "");

    // Initialize pre-menu stuff
    selDisplayRow = -1;
    selClause = -1;
    selPhrase = -1;
    selLogic = false;
    selMenu = null;
    firstRow = rowHeight;

    // Padding of 4 and 9 spaces; list rows are indented by these strings and clicks are tested
    // against their measured widths.
    colPad = "    ";
    colIndent = fm.stringWidth(colPad);
    clausePad = "         ";
    clauseIndent = fm.stringWidth(clausePad);
    jLabel2.setText("Found");
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setRequestFocusEnabled(false);
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 10));
    jLabel1.setText("0");
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 10));

    DataRow data1 = null;
    String s = "";
    Integer nEntry = new Integer(0);

    jLabel1.setOpaque(true);
    jLabel2.setOpaque(true);
    nEntry = 0;

    // Initialize root menu
    int ii;
    // Every pool slot gets a fresh clause so later code can index any slot without a null check.
    for (ii = 0; ii < MAXCLAUSES; ii++)
      clauses[ii] = new DBClause();

    // setup root menu
    clauses[0].nCols = 1; // root clause starts with a single column
    nClauses = 1;
    nEntry = 0;

    // FillMenu returns the filled phrase or null; on null the root gets neither a pop-up nor a
    // list row, leaving only the label.
    clauses[0].phrase[0] = MenuDataMod.FillMenu(rootMenu, "MENUNAME",
        "MenuRoot");
    if (clauses[0].phrase[0] != null)
      FillPopupMenu(clauses[0].phrase[0]);

    // The label is row 0; the root clause's first entry text is row 1, with the same padding that
    // a clause with no logic gets in jList_Search_UpdateList.
    heirVec.addElement(searchFor); //Root element of search.  Initialized first
    if (clauses[0].phrase[0] != null)
      heirVec.addElement(colPad + clausePad + clauses[0].phrase[0].
          text[0]);

    logicItem[0] = new JMenuItem("And");
    logicItem[1] = new JMenuItem("Or");
    logicItem[2] = new JMenuItem("And Not");
    logicItem[3] = new JMenuItem("Or Not");
    logicItem[4] = new JMenuItem("Delete Clause");
    JPopupMenu.setDefaultLightWeightPopupEnabled(true);
    // All five items share one listener class, so the handler tells them apart by event source.
    for (ii = 0; ii < 5; ii++) {
      jPopupMenuLogic.add(logicItem[ii]);
      logicItem[ii].addActionListener(new Applet2.LogicItemListener());
    }
  } // end jbInit()

  class SearchButtonListener implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent e) {
      SearchButton_actionPerformed(e);
    }
  }
  class ResetButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      ResetButton_actionPerformed(e);
    }
  }
  class LogicItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      jPopupMenuLogic_actionPerformed(e);
    }
  }
  //Start the applet
  public void start() {
    // The Found count stays hidden until a search finishes.
    jLabel2.setVisible(false);
    jLabel1.setVisible(false);
    this.repaint();
  }
  //Stop the applet
  public void stop() {
  }
  // Destroy the applet
  public void destroy() {
    // Removes and drops each component once; the null checks let destroy run more than once.
    if (SearchButton != null) {
      this.getContentPane().remove(SearchButton);
      SearchButton = null;
    }
    if (ResetButton != null) {
      this.getContentPane().remove(ResetButton);
      ResetButton = null;
    }
    if (jLabel1 != null) {
      this.getContentPane().remove(jLabel1);
      jLabel1 = null;
    }
    if (jLabel2 != null) {
      this.getContentPane().remove(jLabel2);
      jLabel2 = null;
    }
    if (jScrollPane_Search != null) {
      this.getContentPane().remove(jScrollPane_Search);
      jScrollPane_Search = null;
    }
  }
  //Get Applet information
  public String getAppletInfo() {
    return "Applet Information";
  }
  //Get parameter info
  public String[][] getParameterInfo() {
    return null;
  }
/* end applet inits */

  void SearchButton_actionPerformed(ActionEvent e) {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Vector db_vec_next = null;
    nResults = 0;

    searchCount++;

    ParseDBSearchString ParseString = new ParseDBSearchString();
    DBSearchObj DBSearch = new DBSearchObj();
    DBSearch.setFilePath(dbPath);
    boolean keep = false;
    DataRow data1 = null;
    int currLogic = 0, depth, jj, opCount = 0;
    String debugString;

    // The first clause is always searched on its own; its result in db_vec
    // is then combined with the following clauses
    Vector search_vec;
    System.out.println("Clauses = " + nClauses);
    System.out.println(
        "Clause\tType\tDepth\tnCols\tbegCol\tLogic\tSearchString\tText");
    // Prints each clause's deepest phrase and counts top-level clauses (begCol 0) into opCount,
    // which picks the combining strategy below. That deepest phrase's searchString is what each
    // clause searches for.
    for (jj = 0; jj < nClauses; jj++) {
      depth = clauses[jj].nCols - 1;
      System.out.println(jj + "\t" +
                         clauses[jj].phrase[depth].type +
                         "\t" + depth +
                         "\t" + clauses[jj].nCols +
                         "\t" + clauses[jj].begCol +
                         "\t" + clauses[jj].logic +
                         "\t" + clauses[jj].phrase[depth].searchString +
                         "\t" + clauses[jj].phrase[depth].textString
          );
      if (clauses[jj].begCol == 0) {
        opCount++;
      }
    }
    System.out.println("opCount = " + opCount);

    // Clause 0 is searched without logic, giving the starting db_vec.
    jj = 0;
    depth = clauses[jj].nCols - 1;
    debugString = clauses[jj].phrase[depth].searchString;
    System.out.println(debugString);
    // Strings with a parenthesis, bracket, | or & go through ParseDBSearchString; any other string
    // is searched as a single term. The single | evaluates all four tests, with the same result as
    // ||.
    if (debugString.indexOf("(") > -1 |
        debugString.indexOf("[") > -1 |
        debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
      search_vec = ParseString.ParseSearchString(debugString);
    }
    else {
      search_vec = new Vector(1);
      search_vec.addElement(debugString);
    }
    db_vec = DBSearch.DoSearch(search_vec);

    jj++;
// AND, OR, AND NOT, OR NOT
    if (opCount>1) {
      // A group is a top-level clause with the clauses nested under it. db_vec_next holds the
      // current group, narrowed by its nested clauses; groups_vec holds the groups before it, and
      // db_vec, after the group's last clause, those merged with the group by its first clause's
      // logic (currLogic).
      Vector groups_vec = null;
      // The group begun by clause 0 starts from its result; currLogic stays 0 until another
      // top-level clause starts a group.
      db_vec_next = db_vec;
      while (jj<nClauses) {
        depth = clauses[jj].nCols - 1;
        debugString = clauses[jj].phrase[depth].searchString;
        if (debugString.indexOf("(") > -1 |
            debugString.indexOf("[") > -1 |
            debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
          search_vec = ParseString.ParseSearchString(debugString);
        }
        else {
          search_vec = new Vector(1);
          search_vec.addElement(debugString);
        }
        // An unknown logic code leaves the group or the result unchanged, but jj still advances, so
        // the loop always ends.
        if (clauses[jj].begCol != 0) {
          // The DoXSearch methods take a new search vector and the running group, while the DoX
          // methods in the merge below take two result vectors.
          switch (clauses[jj].logic) {
          case 1:
            db_vec_next = DBSearch.DoANDSearch(search_vec, db_vec_next);
            break;
          case 2:
            db_vec_next = DBSearch.DoORSearch(search_vec, db_vec_next);
            break;
          case 3:
            db_vec_next = DBSearch.DoANDNOTSearch(search_vec, db_vec_next);
            break;
          case 4:
            db_vec_next = DBSearch.DoORNOTSearch(search_vec, db_vec_next);
            break;
          default:
            break;
          } // end of switch
        }
        else {
          // A new top-level clause saves the merged result so far and starts its group with a
          // fresh search.
          groups_vec = db_vec;
          currLogic = clauses[jj].logic;
          db_vec_next = DBSearch.DoSearch(search_vec);
        }
        // The group is merged once, after its last clause.
        if (jj + 1 == nClauses || clauses[jj + 1].begCol == 0) {
          switch (currLogic) {
          case 0:
            db_vec = db_vec_next;
            break;
          case 1:
            db_vec = DBSearch.DoAND(groups_vec, db_vec_next);
            break;
          case 2:
            db_vec = DBSearch.DoOR(groups_vec, db_vec_next);
            break;
          case 3:
            db_vec = DBSearch.DoANDNOT(groups_vec, db_vec_next);
            break;
          case 4:
            db_vec = DBSearch.DoORNOT(groups_vec, db_vec_next);
            break;
          default:
            break;
          } // end of switch
        }
        jj++;
      }
// end of while
    }
    else {
      // With at most one top-level clause, the clauses apply in order to the running result; logic
      // 0 discards it and starts a fresh search, and an unknown code leaves it unchanged.
      for (jj = 1; jj < nClauses; jj++) {
        depth = clauses[jj].nCols - 1;
        debugString = clauses[jj].phrase[depth].searchString;
        if (debugString.indexOf("(") > -1 |
            debugString.indexOf("[") > -1 |
            debugString.indexOf("|") > -1 | debugString.indexOf("&") > -1) {
          search_vec = ParseString.ParseSearchString(debugString);
        }
        else {
          search_vec = new Vector(1);
          search_vec.addElement(debugString);
        }
        switch (clauses[jj].logic) {
        case 0:
          db_vec = DBSearch.DoSearch(search_vec);
          break;
        case 1:
          db_vec = DBSearch.DoANDSearch(search_vec, db_vec);
          break;
        case 2:
          db_vec = DBSearch.DoORSearch(search_vec, db_vec);
          break;
        case 3:
          db_vec = DBSearch.DoANDNOTSearch(search_vec, db_vec);
          break;
        case 4:
          db_vec = DBSearch.DoORNOTSearch(search_vec, db_vec);
          break;
        default:
          break;
        } // end of switch
      } // end for clause loop
    }

// Report that it's finished
    if (db_vec == null) {
      System.out.println("None Found");
      nResults = 0;
      jLabel1.setText("0");
      jLabel2.setVisible(true);
      jLabel1.setVisible(true);
    }
    else {
      nResults = db_vec.size();
      System.out.println(db_vec.size() + " Found");
      jLabel1.setText(nResults + "");
      jLabel2.setVisible(true);
      jLabel1.setVisible(true);
// Create the txt and/or HTML file if set in parameters
      if ((doTxtFile | doHTMLFile) & nResults > 0) {
        saveAsFile();
      }
      curRow++;
    }

    repaint();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    ParseString = null;
    DBSearch = null;
  } // end SearchButton_actionPerformed()

  /**
   * Writes from db_vec as the last search left it.
   */
  void saveAsFile() {
    if (doTxtFile) {
      SaveResultFile saveResult = new SaveResultFile();
      saveResult.setFilePath(htmlSavePath);
      saveResult.setHTMLFilePath(htmlLinkPath);
      saveResult.writeTextFile(db_vec);
      saveResult = null;
    }
    // HTML needs at least one PageN parameter, and each page gets its own field list.
    if (doHTMLFile && pageArray.length > 0) {
      Results_Page1 resultsPage = new Results_Page1();
      resultsPage.setFilePath(htmlSavePath);
      resultsPage.setHTMLFilePath(htmlLinkPath);
      resultsPage.setDBPath(dbPath);

// Set up the html file names
      String[] pageNameArray = new String[pageArray.length];
      // The first name is used as the stem before it gets ".html". With 3 pages the names are
      // Search_Result.html, Search_Result_1.html and Search_Result_2.html. Without Page1 no HTML
      // is written.
      pageNameArray[0] = "Search_Result";
      for (int i = 1; i < pageArray.length; i++) {
        pageNameArray[i] = (pageNameArray[0].concat("_").concat(String.valueOf(i))).
            concat(".html");
      }
      // The .html suffix is added to the first name last because the loop above uses it as the
      // stem.
      pageNameArray[0] = pageNameArray[0].concat(".html");

      WriteHtml_NotReady htmlNotReady = new WriteHtml_NotReady();
      // The link path may spell a drive colon as |; the first | is turned back into : for this
      // path, so "C|/out/" becomes "C:/out/".
      if (htmlLinkPath.indexOf("|") > -1) {
        int y = htmlLinkPath.indexOf("|");
        String s = (htmlLinkPath.substring(0, y).concat(":")).
            concat(htmlLinkPath.substring(y + 1));
        htmlNotReady.setWaitFilePath(s);
      }
      else
        htmlNotReady.setWaitFilePath(htmlLinkPath);
      htmlNotReady.setSRSavePath(htmlSavePath);
      // BuildDummyFiles receives every page name before the loop below writes any page.
      htmlNotReady.BuildDummyFiles(pageNameArray);
      htmlNotReady = null;

      resultsPage.setNameArray(pageNameArray);
      resultsPage.setPageCount(pageArray.length);
      // Each pass sets that page's field list and number on the same writer before writing from
      // db_vec.
      for (int i = 0; i < pageArray.length; i++) {
        resultsPage.setHTMLTblCols(pageArray[i]);
        resultsPage.setPageNumber(i);
// CALL THE WRITER
        resultsPage.writeHTMLFile(db_vec);
// Open the first result page in a browser window
        if ( (i == 0) & showHTML) {
          try {
            // The first : in the save path becomes | for the file URL, so a save path of "C:\out\"
            // opens "file:C|\out\Search_Result.html" in a new window.
            if (htmlSavePath.indexOf(":") > -1) {
              int y = htmlSavePath.indexOf(":");
              String s = (htmlSavePath.substring(0, y).concat("|")).
                  concat(htmlSavePath.substring(y + 1));
              System.out.println(urlProtocol.concat(s).concat(htmlFileName));
              URL urlCvt = new URL(urlProtocol.concat(s).concat(htmlFileName));
              getAppletContext().showDocument(urlCvt, "_blank");
              System.out.println(urlCvt.toString());
              urlCvt = null;

            }
            else {
              System.out.println(urlProtocol.concat(htmlSavePath).concat(
                  htmlFileName));
              URL urlCvt = new URL(urlProtocol.concat(htmlSavePath).concat(
                  htmlFileName));
              getAppletContext().showDocument(urlCvt, "_blank");
              System.out.println(urlCvt.toString());
              urlCvt = null;
            }
          }
          catch (MalformedURLException mal) {
            showStatus("Error: Unable to find file " + urlProtocol +
                       htmlLinkPath + htmlFileName +
                       "\n" + mal);
            System.out.println("Error: Unable to find file " + urlProtocol +
                               htmlLinkPath + htmlFileName +
                               "\n" + mal);
          } // catch MalformedURL
        }
      }
      pageNameArray = null;
      resultsPage = null;
    }
  } // end saveAsFile()

// Begin ResetButton_actionPerformed
  void ResetButton_actionPerformed(ActionEvent e) {
    int ii;
    // Brings back the state jbInit leaves: the list is emptied, the count is hidden and reset,
    // every clause is replaced, and one root clause on rootMenu remains. The selection fields are
    // left as they are until the next click resets them.
    heirVec.removeAllElements();
    jLabel2.setVisible(false);
    jLabel1.setVisible(false);
    jLabel1.setText("0");
    for (ii = 0; ii < MAXCLAUSES; ii++)
      clauses[ii] = new DBClause();
    // setup root menu
    clauses[0].nCols = 1; // root clause starts with a single column
    nClauses = 1;
    clauses[0].phrase[0] = rootMenu;
    curRow = 1;
    heirVec.addElement(searchFor); //Root element of search.  Initialized first
    heirVec.addElement(colPad + clausePad + clauses[0].phrase[0].
        text[0]);
    this.repaint();
  }

  // MouseListener
static class MySearchAdapter
    extends MouseAdapter {
    Applet2 owner;
    MySearchAdapter(Applet2 owner) {
      this.owner = owner;
    }

// Mouse handler
    public void mouseClicked(MouseEvent e) {
      int indx = -1;
      // List index 0 is the label, so a click there or with nothing selected (-1) only clears the
      // selection.
      indx = owner.jList_Search.getSelectedIndex();
      e.consume();
      int mx = e.getX();
      int my = e.getY();
      owner.curRow = 0;
      owner.selDisplayRow = owner.selClause = owner.selPhrase = owner.selResult =
          -1;
      owner.selLogic = false;
      owner.selMenu = null;
      if (indx > 0 && indx <= owner.heirVec.size()) {
        // Walks the clauses and their SUBMENU columns from begCol, counting display rows in
        // curRow, and moves to the next clause at the first column that is not a SUBMENU. Example:
        // rowHeight 16 gives firstRow 16, and y = 40 lies between 32 and 48, so display row 1
        // matches; a y exactly on a boundary matches no row.
        for (int ii = 0; owner.selDisplayRow == -1 && ii < owner.nClauses; ii++) {
          for (int jj = owner.clauses[ii].begCol;
               owner.selDisplayRow == -1 && jj < owner.clauses[ii].nCols &&
               owner.clauses[ii].phrase[jj].type == owner.SUBMENU; jj++) {
            if ( (owner.curRow * owner.rowHeight + owner.firstRow) < my &&
                ( (owner.curRow + 1) * owner.rowHeight) + owner.firstRow > my) {
              owner.selDisplayRow = owner.curRow;
              owner.selClause = ii;
              owner.selPhrase = jj;
              // a click left of the phrase text opens the logic menu
              if (mx < ( (jj + 1) * owner.colIndent) + owner.clauseIndent) {
                owner.selLogic = true;
                owner.jPopupMenuLogic.show(owner.jList_Search, mx - 10, my);
              }
              else {
                owner.selLogic = false;
                owner.selMenu = owner.clauses[ii].phrase[jj];
                // The phrase is refilled from the menu table by its menuName before its pop-up is
                // rebuilt and shown at the click.
                owner.selMenu = owner.MenuDataMod.FillMenu(owner.selMenu,
                    "MENUNAME",
                    owner.clauses[ii].phrase[jj].menuName);
                if (owner.selMenu != null) {
                  owner.FillPopupMenu(owner.selMenu);
                  owner.selMenu.popup_dbMenu.show(owner.jList_Search, mx - 10, my);
                }
              }
            }
            owner.curRow++;
          } // end jj loop
        } // end ii loop
      }
    } // end mouseClicked
  } // end MySearchAdapter

// Logic Menu handler
  public void jPopupMenuLogic_actionPerformed(ActionEvent e) {
    int ii, jj;
    boolean foundIt = false;
//   Logic menu selected
    int startCopy, copyPhrase;
    // Finds the menu item that fired; foundIt stops the loop after a match.
    for (ii = 0; ii < 5 && !foundIt; ii++) {
      if (e.getSource() == logicItem[ii]) {
        foundIt = true;
// delete logic clause //
        if (ii == 4) {
          // Deleting the only clause does not remove it; it is cut back to its first column, first
          // entry and no logic.
          if (nClauses == 1) {
            clauses[0].nCols = 1; // root clause stays with 1 dbPhrase of root
            clauses[0].menuIx[0] = 0;
            clauses[0].logic = 0;
          }
          else {
            // The selected clause's nested clauses follow it with a larger begCol. startCopy ends
            // on the first clause after them, and the whole range from selClause up to it is
            // deleted. Example: with 5 clauses, clause 1 selected and clauses 2 and 3 nested,
            // startCopy is 4, clause 4 moves to slot 1 and nClauses becomes 2.
            for (startCopy = selClause + 1;
                 startCopy < nClauses &&
                 clauses[startCopy].begCol > clauses[selClause].begCol;
                 startCopy++)
              ;
            if (startCopy < nClauses)
              for (jj = 0; jj < nClauses - startCopy; jj++) // shift nested ones up
                clauses[selClause + jj] = clauses[startCopy + jj];
            nClauses -= startCopy - selClause;
            // Deleting the first clause with all the others nested under it leaves the first
            // clause, reset as a lone one is.
            if (nClauses == 0) {
              nClauses = 1;
              clauses[0].nCols = 1;
              clauses[0].menuIx[0] = 0;
            }
            // Whatever clause ends up first gets logic 0, since the search always runs clause 0 as
            // a plain search.
            clauses[0].logic = 0;
          }
        }
        else {
          // move new place after any sub-levels of clause (selClause,selPhrase)
          for (startCopy = selClause + 1;
               startCopy < nClauses &&
               clauses[startCopy].begCol > clauses[selClause].begCol;
               startCopy++) {
          }
          // Later clauses shift down one slot, working from the end so that none is overwritten
          // before it moves. When 39 or more are live, one is dropped first, so the write to
          // clauses[nClauses] stays inside the array.
          if (nClauses > startCopy) {
            if (nClauses >= MAXCLAUSES - 1)
              nClauses--; // keep last clause as spare
            for (jj = 0; jj < nClauses - startCopy; jj++) {
              clauses[nClauses - jj] = clauses[nClauses - 1 - jj];
            }
          }
          clauses[startCopy] = new DBClause(); // new clause at the insert position
          // copy the selected clause up to the phrase after the selected one
          copyPhrase = (clauses[selClause].nCols - 1 > selPhrase ?
                        selPhrase + 1 : selPhrase);

          for (jj = 0; jj <= copyPhrase; jj++) {
            clauses[startCopy].menuIx[jj] = clauses[selClause].menuIx[jj];
            // Phrases are copied as references, so both clauses share the same DBPhrase objects.
            clauses[startCopy].phrase[jj] = clauses[selClause].phrase[jj];
          }
          clauses[startCopy].begCol = selPhrase;
          clauses[startCopy].nCols = copyPhrase + 1;
          if (copyPhrase != selPhrase)
            clauses[startCopy].menuIx[copyPhrase] = 0; // just in case this level doesn't have a kid yet
          nClauses++;
          // The logic code is the item index plus one.
          switch (ii) {
          case 0:
            clauses[startCopy].logic = 1;
            break;
          case 1:
            clauses[startCopy].logic = 2;
            break;
          case 2:
            clauses[startCopy].logic = 3;
            break;
          case 3:
            clauses[startCopy].logic = 4;
            break;
          default:
            break;
          }
        }
      } // if source match
    } // for ii loop

          //   build tree again
    jList_Search_UpdateList();
    repaint();
  } // void jPopupMenuLogic_actionPerformed( e )

  /**
   * Only SUBMENU phrases get a menu: a new pop-up on each call, with one item per entry labelled
   * by text[i], each routed to dbMenuItem_actionPerformed. Any exception, such as text holding
   * fewer than nEntries strings, is printed and leaves the pop-up partly built.
   */
  void FillPopupMenu(DBPhrase thePhrase) {
    if (thePhrase.type == SUBMENU) {
      try {
        thePhrase.popup_dbMenu = new JPopupMenu();
        thePhrase.dbMenuItem = new JMenuItem[thePhrase.nEntries];
        for (int i = 0; i < thePhrase.nEntries; i++) {
          thePhrase.dbMenuItem[i] = new JMenuItem(thePhrase.text[i]);
          thePhrase.popup_dbMenu.add(thePhrase.dbMenuItem[i]);
          thePhrase.dbMenuItem[i].addActionListener(new Applet2.DbMenuItemListener());
        }
      }
      catch (Exception ex) {
        System.out.println(ex);
      }
    } //if (type == 1)
  } //void FillPopupMenu(DBPhrase thePhrase)

  class DbMenuItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dbMenuItem_actionPerformed(e);
    }
  }

// dbMenuitem action
  void dbMenuItem_actionPerformed(ActionEvent e) {
    // Records the chosen entry index in menuIx for the selected column, then reshapes the clause.
    // Entry 0 ends the clause at that column. Any other entry of a SUBMENU phrase sets the next
    // column to that entry's sub-phrase, loads it from the table by subMenuName, builds its pop-up
    // and makes it the last column with entry 0 chosen.
    int ii, indx = 0;

    indx = jList_Search.getSelectedIndex();
    boolean found = false;
    if (selMenu != null) {
      int count = selMenu.nEntries;
      for (ii = 0; ii < count && !found; ii++) {
        if (selMenu != null && e.getSource() == selMenu.dbMenuItem[ii]) {
          found = true;
          clauses[selClause].menuIx[selPhrase] = ii;
          if (ii == 0) {
            clauses[selClause].nCols = selPhrase + 1;
          }
          else if (clauses[selClause].phrase[selPhrase].type == SUBMENU) {
            clauses[selClause].phrase[selPhrase + 1] = clauses[selClause].
                phrase[selPhrase].dbSubMenu[clauses[selClause].menuIx[selPhrase]];
            // selMenu now points at the new sub-phrase, or null, so the next item event is matched
            // against its items.
            selMenu = MenuDataMod.FillMenu(clauses[selClause].phrase[selPhrase + 1],
                                           "MENUNAME",
                                           clauses[selClause].phrase[selPhrase].
                                           subMenuName[ii]);
            if (selMenu != null)
              FillPopupMenu(selMenu);
            clauses[selClause].menuIx[selPhrase + 1] = 0;
            clauses[selClause].nCols = selPhrase + 2;
          }
        }
      }
    }
    jList_Search_UpdateList();
    repaint();
  } // end dbMenuitem_actionPerformed

// Clause list update
  void jList_Search_UpdateList() {
    // Rebuilds every row from the clauses, one row per SUBMENU column in clause and column order,
    // which is the order the click handler counts rows in.
    int ii, jj;
    String displayString="";
    String logicString ="";
    boolean logicFlag = false;

// Rebuild the list from the clauses
    heirVec.removeAllElements();
    //These three lines must appear with every update
    heirVec.addElement(searchFor);
    curRow = 0;
    for (ii = 0; ii < nClauses; ii++) {
      // Codes outside 0 to 4 keep this text; a negative code is shown with the no-logic padding.
      logicString = "default Value";
      switch (clauses[ii].logic) {
      case 0:
        logicString =  "";
        break;
      case 1:
        logicString =  "And";
        break;
      case 2:
        logicString = "Or";
        break;
      case 3:
        logicString = "And not";
        break;
      case 4:
        logicString = "Or not";
        break;
      }
      displayString = "";
      displayString = colPad.concat(logicString);
      // A logic word is padded with spaces until it is at least as wide as colPad plus clausePad,
      // so the phrase text lines up with clauses that have no logic.
      if (clauses[ii].logic > 0) {
        logicFlag = true;
        while (fm.stringWidth(displayString) <
               fm.stringWidth(colPad.concat(clausePad))) {
          displayString += " ";
        }
      }
      else {
        displayString += clausePad;
      }
      for (jj = clauses[ii].begCol; jj < clauses[ii].nCols; jj++) {
        if (clauses[ii].phrase[jj].type == SUBMENU) {
          if (logicFlag) {
            logicFlag = false;
            // After a logic word, the clause's first column gets jj+1 more colPads, and later
            // columns start on an empty string with jj+4 colPads. Example: with no logic, begCol 0
            // and nCols 2, row one is colPad, clausePad and the entry text, and row two is 5
            // colPads (20 spaces) and the next entry text.
            if (jj == clauses[ii].begCol) {
              for (int n = 0; n <= jj; n++) {
                //Pad displayString so that tree will look
                displayString = displayString.concat(colPad);
              }
            }
          }
          //Pad displayString so that tree will look
          else if (jj != clauses[ii].begCol) {
            for (int n = 0; n <= jj + 3; n++)
              displayString = displayString.concat(colPad);
          }
          // The shown text is the phrase's entry chosen in menuIx for that column.
          displayString = displayString +
              clauses[ii].phrase[jj].text[clauses[ii].menuIx[jj]];
          heirVec.addElement(displayString);
          displayString = "";
          curRow++;
        }
        else if (clauses[ii].phrase[jj].type == LEAFCONST
                 ||
                 clauses[ii].phrase[jj].type == LEAFINT ||
                 clauses[ii].phrase[jj].type == LEAFFLOAT ||
                 clauses[ii].phrase[jj].type == LEAFSTRING ||
                 clauses[ii].phrase[jj].type == LEAFDATE) {
          // leaf phrases are not displayed
        }
      }
    } // for ii loop
  } // jList_Search_UpdateList
}
