package ca.renronor.maws.parser;

import java.io.IOException;
import java.io.Reader;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Hacky reader that turns the bytes of the current 7z entry into chars.
 *
 */
class Seven7Reader extends Reader
{
	SevenZFile sevenZFile;
	SevenZArchiveEntry entry;
	int offset = 0;
	
	Seven7Reader(SevenZFile sevenZFile, SevenZArchiveEntry entry)
	{
		this.sevenZFile = sevenZFile;
		this.entry = entry;
	}


	/* (non-Javadoc)
	 * @see java.io.Reader#read(char[], int, int)
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		// Each byte is widened to a char, so only single-byte text decodes correctly; bytes above
		// 127 become negative and are sign-extended.
		byte[] buf = new byte[len];
		// Reads from whatever entry the SevenZFile is currently positioned on; the entry field is
		// not used for reading.
		int n = sevenZFile.read(buf,0,len);
		for (int i=0; i<n; i++)
			cbuf[off + i] = (char)buf[i];
		return n;
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#close()
	 */
	@Override
	public void close() throws IOException
	{}

}
