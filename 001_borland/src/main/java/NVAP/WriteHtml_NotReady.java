/*
 * Copies one placeholder page, read from inFilePath plus inFName, into a separate output file for
 * each name passed to BuildDummyFiles, saved under savePath. Both paths are joined directly to the
 * file names, so set them first. The reader is opened once and rewound for each output. I/O errors
 * are printed, and the finally block closes whatever is still open.
 */
package NVAP;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import netscape.security.PrivilegeManager;

public
class WriteHtml_NotReady
{
	String 			inFilePath = "blank";
	String 			inFName = "PleaseWait.html";
	String[]	fNames;
	String 			savePath = "";

	FileWriter		outfileID;
	BufferedWriter	outfile;
	FileReader		infileID;
	BufferedReader	infile;

	public void setWaitFilePath(final String filePath) { inFilePath = filePath; }

	public void setSRSavePath(final String path) { savePath =  path; }

	public void BuildDummyFiles(final String[] names)
	{
		try
		{
			String line = null;

			fNames = names;

			PrivilegeManager.enablePrivilege("UniversalFileAccess");

			infileID = new FileReader(inFilePath + inFName);
			infile = new BufferedReader(infileID);
			// The mark lets reset() rewind the wait file for each output; it holds the whole file.
			infile.mark((int) new File(inFilePath + inFName).length() + 1);
			for (int i=0; i<fNames.length; i++)
			{
				// FileWriter opens without append, so an existing file with the same name is
				// overwritten.
				outfileID = new FileWriter(savePath + fNames[i]);
				outfile = new BufferedWriter(outfileID);

				infile.reset();
				while ((line = infile.readLine()) != null)
				{
					outfile.write(line);
					outfile.newLine();
				}
				// Setting outfile to null after closing keeps the finally block from closing it a
				// second time.
				outfile.close(); outfile = null;
			}
			infile.close(); infile = null;
			
		} catch (IOException e) {
			System.out.println("unable to read/write to html file "+ e.getMessage());
		} finally
		{
			try
			{
				if (outfile != null) outfile.close();
				if (infile != null) infile.close();
			} catch (IOException e) {}
		}
	}
}
