/*
 * Builds and writes one HTML results page per call to writeHTMLFile, once the setters have given
 * it its paths, page names, page count, columns and page number. It reads the object table through
 * DBSearchObj and keeps the rows whose object number is among the hits, a Vector of FoundDataObj.
 * The page file is named by nameArray[pageNumber] under fPath.
 */
package NVAP;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * Writes the applet's HTML result pages: page pageNumber, under its name, lists the page's fields
 * of the object table for every hit and links to the other pages.
 */
public class Results_Page1 {
  /**
   * The folder the page is written to, put before the page name as it stands, so it must end in
   * its own separator.
   */
  String fPath = "";
  /**
   * Put after urlProtocol before each object link; the links between pages use bare names instead.
   */
  String fHTMLPath = "";
  String dbPath = "";
  String urlProtocol = "file://";
  String[] nameArray;
  int pageCount;
  String[] tblCols;
  /**
   * Zero-based index into nameArray of the page being written; the page links show each index plus
   * one.
   */
  int pageNumber;

  public void setFilePath(String filePath) {
    fPath = filePath;
  }

  public void setHTMLFilePath(String filePath) {
    fHTMLPath = filePath;
  }

  public void setDBPath(String path) {
    dbPath = path;
  }

  public void setNameArray(String[] names) {
    nameArray = names;
  }

  public void setPageCount(int count) {
    pageCount = count;
  }

  public void setHTMLTblCols(String[] cols) {
    tblCols = cols;
  }

  public void setPageNumber(int number) {
    pageNumber = number;
  }

  public void writeHTMLFile(Vector hits) {
    try {
      // Asks the Netscape privilege manager for file access before the table is read and the page
      // written.
      PrivilegeManager.enablePrivilege("UniversalFileAccess");
      // The rows are read before the page is opened, so a page that fails keeps the wait page.
      StringBuffer rows = new StringBuffer();
      DBSearchObj DBSearch = new DBSearchObj();
      DBSearch.setFilePath(dbPath);
      TableDataSet table = DBSearch.openTable();
      table.first();
      for (int i = 0; i < table.getRowCount(); i++) {
        // Rows come out in table order, not hit order; holds compares this row's first column, the
        // object number, with the number of each hit.
        if (DBSearch.holds(hits, table.getString(0))) {
          rows.append("<TR><TD><A HREF=\"" + urlProtocol + fHTMLPath
                      + SaveResultFile.linkName(table.getString(0)) + "\">" + table.getString(0)
                      + "</A></TD>");
          // Each column is read by name, so every entry of tblCols has to name a column of the
          // object table.
          for (int j = 0; j < tblCols.length; j++)
            rows.append("<TD>" + table.getString(tblCols[j]) + "</TD>");
          rows.append("</TR>\n");
        }
        table.next();
      }

      BufferedWriter outfile = new BufferedWriter(new FileWriter(fPath + nameArray[pageNumber]));
      outfile.write("<HTML><HEAD><TITLE>NVAP Search Results</TITLE>");
      outfile.write("</HEAD><BODY><CENTER><H1>Search Results</H1></CENTER>");
      outfile.write("<CENTER>Found: " + hits.size() + "</CENTER>");
      outfile.newLine();
      // links to the other pages
      outfile.write("<P><CENTER>");
      // For pageCount 3 and pageNumber 1 this links "Page 1" and "Page 3" to nameArray[0] and
      // nameArray[2], and skips the current page.
      for (int i = 0; i < pageCount; i++) {
        if (i != pageNumber)
          outfile.write("<A HREF=\"" + nameArray[i] + "\">Page " + (i + 1) + "</A> ");
      }
      outfile.write("</CENTER>");
      outfile.newLine();
      outfile.write("<P><CENTER><TABLE BORDER WIDTH=\"100%\" >");
      outfile.newLine();
      outfile.write("<TR><TD><CENTER>Object Number</CENTER></TD>");
      // The header cells use the same tblCols names in the same order, so they line up with the
      // data cells built above.
      for (int j = 0; j < tblCols.length; j++)
        outfile.write("<TD><CENTER>" + tblCols[j] + "</CENTER></TD>");
      outfile.write("</TR>");
      outfile.newLine();
      outfile.write(rows.toString());
      outfile.write("</TABLE></CENTER></BODY></HTML>");
      outfile.close();
    }
    catch (IOException e) {
      // Both handlers only print; the caller gets no sign that the page failed.
      System.out.println("unable to write to html output file " + e.getMessage());
    }
    catch (DataSetException e) {
      System.out.println("DataSetException " + e);
    }
  }
}
