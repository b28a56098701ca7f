package borland.jbcl.dataset;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A data file of text, one row a line, its fields split on the separator. A field may stand in
 * double quotes to hold the separator; the quotes are not part of the value. There is no header
 * line: the column names come from the data set's schema file, one name a line in field order.
 * Blank lines are skipped in both files.
 */
public class TextDataFile extends DataFile
{
  private String fileName;
  private String separator = ",";

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setSeparator(String separator)
  {
    this.separator = separator;
  }

  /**
   * Reads the column names from the schema file of ds, a TableDataSet.
   */
  public void loadMetaData(DataSet ds)
    throws Exception
  {
    Vector lines = readLines(((TableDataSet) ds).getSchemaName());
    Column[] columns = new Column[lines.size()];
    for (int i = 0; i < columns.length; i++)
      columns[i] = new Column(((String) lines.elementAt(i)).trim());
    ds.getStorageDataSet().columnList = new ColumnList(columns);
  }

  /**
   * Reads the rows in file order. Each row holds one field for each column: missing fields are
   * null and fields past the last column are dropped.
   */
  public void load(DataSet ds)
    throws Exception
  {
    StorageDataSet storage = ds.getStorageDataSet();
    int count = storage.columnList.getColumnCount();
    Vector lines = readLines(fileName);
    Vector rows = new Vector();
    for (int i = 0; i < lines.size(); i++)
    {
      Vector fields = split((String) lines.elementAt(i));
      String[] row = new String[count];
      for (int j = 0; j < count && j < fields.size(); j++)
        row[j] = (String) fields.elementAt(j);
      rows.addElement(row);
    }
    storage.rows = rows;
  }

  /**
   * Writes the rows back in the same form. A field holding the separator is written in quotes, a
   * null field as nothing.
   */
  public void save(DataSet ds)
    throws Exception
  {
    StorageDataSet storage = ds.getStorageDataSet();
    try
    {
      PrintWriter out = new PrintWriter(new FileWriter(fileName));
      for (int i = 0; i < storage.rows.size(); i++)
      {
        String[] row = (String[]) storage.rows.elementAt(i);
        StringBuffer line = new StringBuffer();
        for (int j = 0; j < row.length; j++)
        {
          if (j > 0)
            line.append(separator);
          if (row[j] != null && row[j].indexOf(separator) >= 0)
            line.append('"').append(row[j]).append('"');
          else if (row[j] != null)
            line.append(row[j]);
        }
        out.println(line);
      }
      out.close();
    }
    catch (IOException ex)
    {
      DataSetException.IOException(ex);
    }
  }

  public boolean isLoadOnOpen()
  {
    return true;
  }

  /**
   * The lines of the file that are not blank. A file that cannot be read raises IO_ERROR.
   */
  private Vector readLines(String name)
    throws DataSetException
  {
    Vector lines = new Vector();
    try
    {
      BufferedReader in = new BufferedReader(new FileReader(name));
      for (String line = in.readLine(); line != null; line = in.readLine())
      {
        if (line.trim().length() > 0)
          lines.addElement(line);
      }
      in.close();
    }
    catch (IOException ex)
    {
      DataSetException.IOException(ex);
    }
    return lines;
  }

  /**
   * Splits a line on the separator. A quote without its closing quote raises
   * INVALID_DATA_FILE_FORMAT.
   */
  private Vector split(String line)
    throws DataSetException
  {
    Vector fields = new Vector();
    int start = 0;
    while (true)
    {
      int end = start;
      if (line.startsWith("\"", start))
      {
        end = line.indexOf('"', start + 1);
        if (end < 0)
          DataSetException.invalidDataFileFormat();
        fields.addElement(line.substring(start + 1, end));
      }
      int sep = line.indexOf(separator, end);
      if (end == start)
        fields.addElement(line.substring(start, sep < 0 ? line.length() : sep));
      if (sep < 0)
        return fields;
      start = sep + separator.length();
    }
  }
}
