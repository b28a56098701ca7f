package NVAP;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.dataset.TextDataFile;

import java.util.Vector;

/**
 * The menu table: one row per menu entry, in menu order, with the columns MENUNAME, TYPE, TEXT,
 * SUBMENU, SEARCHSTRING and TEXTSTRING. A menu's type, search string and text string stand in its
 * first row.
 */
public class DataMod_PopMenu {
  String textFileName;
  String schemaFileName;
  TableDataSet tableDataSet1;

  public void setTextFileName(String fileName) {
    textFileName = fileName;
  }

  public void setSchemaFileName(String fileName) {
    schemaFileName = fileName;
  }

  // Opens a comma separated table of its own from the two file names.
  public void openTable() {
    TextDataFile textDataFile1 = new TextDataFile();
    textDataFile1.setFileName(textFileName);
    textDataFile1.setSeparator(",");
    tableDataSet1 = new TableDataSet();
    tableDataSet1.setSchemaName(schemaFileName);
    tableDataSet1.setDataFile(textDataFile1);
    tableDataSet1.setReadOnly(true);
  }

  public void setDataModuleDataSet(TableDataSet dataSet) {
    tableDataSet1 = dataSet;
  }

  /**
   * Fills phrase from the rows whose column equals menuName and returns it. Returns null, and
   * leaves phrase as it was, when no row has that name.
   */
  public DBPhrase FillMenu(DBPhrase phrase, String column, String menuName) {
    Vector text = new Vector();
    Vector subMenuName = new Vector();
    try {
      tableDataSet1.first();
      for (int i = 0; i < tableDataSet1.getRowCount(); i++) {
        if (tableDataSet1.getString(column).equals(menuName)) {
          if (text.size() == 0) {
            phrase.type = Integer.parseInt(tableDataSet1.getString("TYPE"));
            phrase.searchString = tableDataSet1.getString("SEARCHSTRING");
            phrase.textString = tableDataSet1.getString("TEXTSTRING");
          }
          text.addElement(tableDataSet1.getString("TEXT"));
          subMenuName.addElement(tableDataSet1.getString("SUBMENU"));
        }
        tableDataSet1.next();
      }
    }
    catch (DataSetException e) {
      System.out.println("DataSetException " + e);
      return null;
    }
    if (text.size() == 0)
      return null;
    phrase.menuName = menuName;
    phrase.nEntries = text.size();
    phrase.text = new String[phrase.nEntries];
    text.copyInto(phrase.text);
    phrase.subMenuName = new String[phrase.nEntries];
    subMenuName.copyInto(phrase.subMenuName);
    phrase.dbSubMenu = new DBPhrase[phrase.nEntries];
    for (int i = 0; i < phrase.nEntries; i++)
      phrase.dbSubMenu[i] = new DBPhrase();
    return phrase;
  }
}
