package NVAP;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.dataset.TextDataFile;

import java.util.Vector;

/**
 * The object database search over the object table, CDBObjects.txt (comma separated, described by
 * CDBObjects.schema): one object a row, its number first, its description second, then further
 * fields. Results are Vectors of FoundDataObj in table order, each object once; null stands for
 * no object.
 */
public class DBSearchObj {
  String filePath = "";
  String dataFileName = "CDBObjects.txt";
  String schemaFileName = "CDBObjects.schema";
  Vector objects = null;  // every object, in table order
  Vector fields = null;   // the fields of each object, lower case
  int pos;                // the next item of the terms that DoSearch reads

  public void setFilePath(String path) {
    filePath = path;
  }

  TableDataSet openTable() {
    TextDataFile textDataFile1 = new TextDataFile();
    textDataFile1.setFileName(filePath + dataFileName);
    textDataFile1.setSeparator(",");
    TableDataSet tableDataSet1 = new TableDataSet();
    tableDataSet1.setSchemaName(filePath + schemaFileName);
    tableDataSet1.setDataFile(textDataFile1);
    tableDataSet1.setReadOnly(true);
    return tableDataSet1;
  }

  // Reads the object table on first use.
  void readObjects() {
    if (objects != null)
      return;
    objects = new Vector();
    fields = new Vector();
    try {
      TableDataSet table = openTable();
      table.first();
      for (int i = 0; i < table.getRowCount(); i++) {
        String[] row = new String[table.getColumnCount()];
        for (int j = 0; j < row.length; j++)
          row[j] = table.getString(j).toLowerCase();
        objects.addElement(new FoundDataObj(table.getString(0), table.getString(1)));
        fields.addElement(row);
        table.next();
      }
    }
    catch (DataSetException e) {
      System.out.println("DataSetException " + e);
    }
  }

  /**
   * The objects that match the terms: a term matches an object when it stands in any of its
   * fields, case ignored, spaces around it trimmed. Terms are joined by & (and) and | (or, binding
   * looser), ( ) and [ ] group.
   */
  public Vector DoSearch(Vector terms) {
    pos = 0;
    return orTerms(terms);
  }

  Vector orTerms(Vector terms) {
    Vector found = andTerms(terms);
    while (pos < terms.size() && terms.elementAt(pos).equals("|")) {
      pos++;
      found = DoOR(found, andTerms(terms));
    }
    return found;
  }

  Vector andTerms(Vector terms) {
    Vector found = oneTerm(terms);
    while (pos < terms.size() && terms.elementAt(pos).equals("&")) {
      pos++;
      found = DoAND(found, oneTerm(terms));
    }
    return found;
  }

  // a bracketed group or a single term
  Vector oneTerm(Vector terms) {
    String term = (String) terms.elementAt(pos++);
    if (term.equals("(") || term.equals("[")) {
      Vector found = orTerms(terms);
      pos++;  // the closing bracket
      return found;
    }
    term = term.trim().toLowerCase();
    readObjects();
    Vector found = new Vector();
    for (int i = 0; i < objects.size(); i++) {
      String[] row = (String[]) fields.elementAt(i);
      for (int j = 0; j < row.length; j++) {
        if (row[j].indexOf(term) > -1) {
          found.addElement(objects.elementAt(i));
          break;
        }
      }
    }
    return (found.size() > 0 ? found : null);
  }

  // Whether the result holds the object with this number.
  boolean holds(Vector found, String objNumStr) {
    for (int i = 0; found != null && i < found.size(); i++) {
      if (((FoundDataObj) found.elementAt(i)).getObjNumStr().equals(objNumStr))
        return true;
    }
    return false;
  }

  // Every object, in table order, that logic (1 And, 2 Or, 3 And Not, 4 Or Not) keeps.
  Vector combine(Vector a, Vector b, int logic) {
    readObjects();
    Vector found = new Vector();
    for (int i = 0; i < objects.size(); i++) {
      FoundDataObj obj = (FoundDataObj) objects.elementAt(i);
      boolean inA = holds(a, obj.getObjNumStr());
      boolean inB = holds(b, obj.getObjNumStr());
      if ((logic == 1 && inA && inB) || (logic == 2 && (inA || inB)) ||
          (logic == 3 && inA && !inB) || (logic == 4 && (inA || !inB)))
        found.addElement(obj);
    }
    return (found.size() > 0 ? found : null);
  }

  public Vector DoAND(Vector a, Vector b) {
    return combine(a, b, 1);
  }

  public Vector DoOR(Vector a, Vector b) {
    return combine(a, b, 2);
  }

  // in a, not in b
  public Vector DoANDNOT(Vector a, Vector b) {
    return combine(a, b, 3);
  }

  // in a, or not in b
  public Vector DoORNOT(Vector a, Vector b) {
    return combine(a, b, 4);
  }

  public Vector DoANDSearch(Vector terms, Vector prev) {
    return DoAND(prev, DoSearch(terms));
  }

  public Vector DoORSearch(Vector terms, Vector prev) {
    return DoOR(prev, DoSearch(terms));
  }

  public Vector DoANDNOTSearch(Vector terms, Vector prev) {
    return DoANDNOT(prev, DoSearch(terms));
  }

  public Vector DoORNOTSearch(Vector terms, Vector prev) {
    return DoORNOT(prev, DoSearch(terms));
  }
}
