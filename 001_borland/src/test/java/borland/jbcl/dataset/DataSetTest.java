/*
 * Tests jbcl dataset classes on tables read from temporary text files. table() builds a read-only
 * TableDataSet from a schema file listing column names one per line and a comma-separated data
 * file. code() runs a call that must throw DataSetException and returns its error code. The tests
 * cover row reading, error codes, DataRow column selection, DataSetView storage and master-link
 * rules, exception chaining and printing, and listener versus dialog handling.
 */
package borland.jbcl.dataset;

import static org.junit.Assert.*;

import borland.jbcl.control.ExceptionDialog;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class DataSetTest
{
  /**
   * Writes text to a new temp file that is deleted when the JVM exits; Files.writeString returns
   * the path it wrote.
   */
  static Path file(String text) throws IOException
  {
    Path p = Files.createTempFile("jbcl", ".txt");
    p.toFile().deleteOnExit();
    return Files.writeString(p, text);
  }

  /** A table set up as Panel_Search sets up its menu table. */
  public static TableDataSet table(String schema, String data) throws IOException
  {
    TextDataFile f = new TextDataFile();
    // Neither file is read here; a later change of schema name still takes effect, and read errors
    // only surface on first use such as getRowCount or first.
    f.setFileName(file(data).toString());
    f.setSeparator(",");
    TableDataSet t = new TableDataSet();
    t.setSchemaName(file(schema).toString());
    t.setDataFile(f);
    t.setReadOnly(true);
    t.setMetaDataUpdate(0);
    return t;
  }

  static int code(ThrowingRunnable r)
  {
    // Fails the test if r returns normally or throws any other type.
    return assertThrows(DataSetException.class, r).getErrorCode();
  }

  @Test
  public void readsTextTableInOrder() throws Exception
  {
    // The blank schema line is skipped (DESC is column 1), the blank data line gives no row, a
    // quoted field may hold the separator, and the short row "3" leaves DESC null: 3 rows.
    TableDataSet t = table("NUM\n\nDESC\n", "1/0/1,clay pot\n\n\"2/0/2\",\"bowl, stone\"\n3\n");
    assertEquals(3, t.getRowCount());
    t.first();
    assertEquals("1/0/1", t.getString(0));
    assertEquals("clay pot", t.getString("DESC"));
    assertTrue(t.next());
    assertEquals("2/0/2", t.getString("NUM"));
    assertEquals("bowl, stone", t.getString(1));
    assertTrue(t.next());
    assertNull(t.getString(1));
    assertFalse(t.next());
    // next() returning false at the end leaves the cursor on the last row.
    assertEquals("3", t.getString(0));
  }

  @Test
  public void tableErrorsCarryTheirCodes() throws Exception
  {
    TableDataSet t = table("NUM\n", "1\n");
    DataSetException e = assertThrows(DataSetException.class, () -> t.getString("DESC"));
    assertEquals(DataSetException.UNKNOWN_COLUMN_NAME, e.getErrorCode());
    // The message ends with the unknown name.
    assertTrue(e.getMessage().endsWith("DESC"));
    TableDataSet missing = table("NUM\n", "");
    // The schema path is replaced with a path that does not exist, so the first read fails with
    // IO_ERROR.
    missing.setSchemaName(new File("no/such.schema").getPath());
    assertEquals(DataSetException.IO_ERROR, code(missing::getRowCount));
    assertEquals(DataSetException.INVALID_DATA_FILE_FORMAT,
                 code(table("NUM\n", "\"1\n")::first));
  }

  @Test
  public void dataRowHoldsAllNamedOrOneColumn() throws Exception
  {
    TableDataSet t = table("A\nB\nC\n", "1,2,3\n");
    DataSetView view = new DataSetView();
    view.setStorageDataSet(t);
    // A DataRow over a view takes all three columns of the view's storage.
    assertEquals(3, new DataRow(view).columns.getColumnCount());
    DataRow two = new DataRow(t, new String[] {"C", "A"});
    assertEquals("C", two.columns.getColumn(0).getColumnName());
    assertEquals("A", two.columns.getColumn(1).getColumnName());
    // The named columns keep the given order C, A, but the value array is still sized to the
    // storage's three columns.
    assertEquals(3, two.variants.length);
    DataRow one = new DataRow(t, "B");
    assertEquals(1, one.columns.getColumnCount());
    one.validate();
    one.needsValidation = true;
    // The second validate runs with needsValidation forced on; both pass while storageDataSet is
    // t.
    one.validate();
    one.storageDataSet = table("B\n", "");
    // After storageDataSet is pointed at another table, validate reports UNKNOWN_COLUMN_NAME, even
    // though that table also names B.
    assertEquals(DataSetException.UNKNOWN_COLUMN_NAME, code(one::validate));
    // A name the table lacks fails already in the constructor.
    assertEquals(DataSetException.UNKNOWN_COLUMN_NAME, code(() -> new DataRow(t, "X")));
  }

  @Test
  public void viewTakesStorageOnlyWhileClosed() throws Exception
  {
    StorageDataSet first = new StorageDataSet();
    DataSetView view = new DataSetView();
    view.setStorageDataSet(first);
    assertSame(first, view.getStorageDataSet());
    view.open();
    // Once open, the view refuses new storage with DATASET_OPEN and keeps the old one.
    assertEquals(DataSetException.DATASET_OPEN,
                 code(() -> view.setStorageDataSet(new StorageDataSet())));
    assertSame(first, view.getStorageDataSet());
  }

  @Test
  public void fetchAsNeededLinkNeedsMatchingDetailStorage() throws Exception
  {
    DataSet master = new DataSet();
    String[] id = {"ID"};
    String[] mid = {"MID"};
    MasterLinkDescriptor link = new MasterLinkDescriptor(master, id, mid, true);
    DataSetView view = new DataSetView();
    // With no storage set, the view takes any link and hands it back.
    view.setMasterLink(link);
    assertSame(link, view.getMasterLink());
    view.setMasterLink(null);
    assertNull(view.getMasterLink());
    StorageDataSet storage = new StorageDataSet();
    view.setStorageDataSet(storage);
    // With storage that has no link of its own, a link whose fourth argument is true is refused.
    assertEquals(DataSetException.NEED_STORAGEDATASET, code(() -> view.setMasterLink(link)));
    MasterLinkDescriptor own = new MasterLinkDescriptor(master, id, mid, true);
    storage.setMasterLink(own);
    // Links that differ from the storage's own one in master columns, or in master dataset, are
    // refused.
    for (MasterLinkDescriptor other : new MasterLinkDescriptor[] {
           new MasterLinkDescriptor(master, mid, mid, true),
           new MasterLinkDescriptor(new DataSet(), id, mid, true)})
      assertEquals(DataSetException.NEED_STORAGEDATASET, code(() -> view.setMasterLink(other)));
    view.setMasterLink(link);
    view.setMasterLink(new MasterLinkDescriptor(new DataSet(), id, id, false));
    // A link equal to the storage's own one, and one with false as fourth argument, are both taken
    // without error, yet the view reports the storage's own link.
    assertSame(own, view.getMasterLink());
  }

  @Test
  public void causesChainAndPrintAfterTheTrace() throws Exception
  {
    IOException io = new IOException("disk");
    // The factory throws rather than returns, with code IO_ERROR and the cause's message.
    DataSetException e = assertThrows(DataSetException.class, () -> DataSetException.IOException(io));
    assertEquals(DataSetException.IO_ERROR, e.getErrorCode());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    e.printStackTrace(new PrintStream(out, true));
    String s = out.toString();
    assertTrue(s.startsWith(DataSetException.class.getName() + ": disk"));
    // The cause's trace is printed after e's own stack frames.
    assertTrue(s.indexOf("java.io.IOException: disk") > s.indexOf("\tat "));
    assertSame(e, assertThrows(DataSetException.class, () -> DataSetException.throwExceptionChain(e)));
    // A DataSetException passes through unchanged; any other exception is wrapped with code
    // EXCEPTION_CHAIN.
    assertEquals(DataSetException.EXCEPTION_CHAIN,
                 code(() -> DataSetException.throwExceptionChain(io)));
  }

  @Test
  public void handleExceptionTellsListenersOrShowsOneDialog() throws Exception
  {
    Exception ex = new Exception("boom");
    ExceptionEvent[] got = new ExceptionEvent[1];
    ExceptionListener l = e -> got[0] = e;
    DataSetException.addExceptionListener(l);
    DataSetException.handleException(ex);
    DataSetException.removeExceptionListener(l);
    assertSame(ex, got[0].getException());
    // While a listener is registered, no dialog is shown.
    assertEquals(0, ExceptionDialog.getShowCount());
    assertNull(DataSet.exceptionListener);
    DataSetException.handleException(ex);
    DataSetException.handleException(ex);
    // With no listener, two failures still show only one dialog.
    assertEquals(1, ExceptionDialog.getShowCount());
    Window[] shown = Arrays.stream(Window.getWindows())
        .filter(w -> w instanceof ExceptionDialog && w.isVisible()).toArray(Window[]::new);
    assertEquals(1, shown.length);
    shown[0].setVisible(false);
    shown[0].dispose();
    // Hiding and disposing the dialog brings the show count back to 0.
    assertEquals(0, ExceptionDialog.getShowCount());
  }
}
