/*
 * Writes search results to disk in two forms: a tab-separated text file built from a Vector of
 * FoundDataObj entries, and an HTML table built from the rows of tableDataSet1, with each object
 * number linked to a page name made by linkName. Both writers first ask the Netscape privilege
 * manager for file access, then open the shared outfile fields, and end in closeOutfile. Errors
 * are printed rather than thrown. The path and name setters only affect writes made after they are
 * called.
 */
package NVAP;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public
class SaveResultFile
{
	String 				fPath = "/demos/Nvap/text/support_pages/object_grinder_pages/";
	String 				fHTMLPath = "/demos/Nvap/text/support_pages/object_grinder_pages/";
	String				outFileName = "SearchResults.txt";
	String				htmlFileName = "SearchResults.html";
	String 				urlProtocol = "file://";

	FileWriter			outfileID;
	BufferedWriter		outfile;

   	TableDataSet 		tableDataSet1 = null;

	void setFileName(final String fileName) { outFileName = fileName; }

	void setFilePath(final String filePath) { fPath = filePath; }

	void setHTMLFilePath(final String filePath) { fHTMLPath = filePath; }

	void writeTextFile(final Vector dbVec) 
	{
		FoundDataObj dataObj = new FoundDataObj();
 
		try 
		{
			PrivilegeManager.enablePrivilege("UniversalFileAccess");
			// fPath is joined directly to the file name, so it must end with its own separator.
			outfileID = new FileWriter(fPath + outFileName);
			outfile = new BufferedWriter(outfileID);

			final int count = dbVec.size();
			for (int i=0; i<count; i++) 
			{
				dataObj = (FoundDataObj) dbVec.elementAt(i);
				
				// Each entry becomes one line: the object number string, a tab, then the
				// description.
				outfile.write(dataObj.getObjNumStr()+"\t"+dataObj.getDescription());
				outfile.newLine();
			}
			outfile.close();
			
		} catch (IOException e) {
			System.out.println("unable to write to text output file "+ e.getMessage());
		} catch (Exception e) {
			System.out.println(e);
		} finally
		{
			// Runs after both success and failure, so a loop that stops partway still releases the
			// writer.
			closeOutfile();
		}
	}

	void writeHTMLFile() 
	{
		try 
		{
			PrivilegeManager.enablePrivilege("UniversalFileAccess");
			outfileID = new FileWriter(fPath + htmlFileName);
			outfile = new BufferedWriter(outfileID);

			// write html header
			outfile.write( "<HTML><HEAD><TITLE>NVAP Search Results</TITLE>");
			outfile.write("</HEAD><BODY><CENTER><H1>Search Results</H1></CENTER>");
			outfile.write( "<CENTER>"+"Found: "+ String.valueOf(tableDataSet1.getRowCount()) +"</CENTER>");
			outfile.newLine();
			outfile.write("<P><CENTER><TABLE BORDER WIDTH=\"100%\" >");
			outfile.newLine();
			outfile.write("<TR>");
			outfile.write("<TD><CENTER>Object Number</CENTER></TD>");
			outfile.write("<TD><CENTER>Object Description</CENTER></TD>");
			outfile.write("</TR>");
			outfile.newLine();

		   // Starts at the first row. The loop reads columns 0 and 1 of the current row and then
		   // calls next(), so it visits getRowCount() rows in order.
		   tableDataSet1.first();
			// write one table row per data set row: linked object number, description
			for (int i=0; i<tableDataSet1.getRowCount(); i++)
			{

				String fileName = linkName(tableDataSet1.getString(0));

			  outfile.write( "<TR><TD>");
				// The link target is urlProtocol, then fHTMLPath, then the linkName result, while
				// the raw column 0 text is shown as the link text.
				outfile.write( "<A HREF=\""+urlProtocol+fHTMLPath+fileName+"\">"+tableDataSet1.getString(0)+"</A></TD>");
				outfile.write( "<TD>"+ tableDataSet1.getString(1) +"</TD></TR>");
				outfile.newLine();
			   tableDataSet1.next();
			}

			outfile.write("</TABLE></CENTER></BODY></HTML>");
			
			outfile.close();
			
		} catch (IOException e) {
			System.out.println("unable to write to html output file "+ e.getMessage());
		} catch (DataSetException e) {
			System.out.println("DataSetException "+ e);
		} finally
		{
			closeOutfile();
		}
	}

	// Closes the output file after a write, whether it failed or not.
	void closeOutfile()
	{
		try
		{
			if (outfile != null)
				outfile.close();
		} catch (IOException e) {
			System.out.println("unable to close output file "+ e.getMessage());
		}
	}

	/**
	 * Keeps only the text after the first "0/", replaces each remaining slash with "-" after
	 * trimming the pieces on each side, and appends "-i.htm". For example, "AB0/12/ 3" becomes
	 * "12/ 3", then "12-3", then "12-3-i.htm". A name with no slash, such as "X", just becomes
	 * "X-i.htm".
	 */
	static String linkName(String fileName)
	{
		int ii = fileName.indexOf("0/");
		if (ii > -1)
			fileName = fileName.substring(ii + 2);
		ii = fileName.indexOf("/");
		while (ii > -1)
		{
			fileName = (fileName.substring(0,ii)).trim()+"-"+(fileName.substring(ii+1)).trim();
			ii = fileName.indexOf("/");
		}
		fileName += "-i.htm";
		return fileName;
	}
}
