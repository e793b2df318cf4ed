/*
 * Implements StreamFactory over the local file system. Each filename is a path that is opened as a
 * FileInputStream, tested with File.exists and dated by File.lastModified, which returns 0 for a
 * missing file.
 */
package xmc.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamFactory implements StreamFactory
{
    @Override
    public InputStream createStream(String filename) throws IOException
    {
        return new FileInputStream(filename);
    }

    @Override
    public boolean objectExists(String filename)
    {
        return new File(filename).exists();
    }

    @Override
    public long getTimestamp(String filename)
    {
        File f = new File(filename);
        return f.lastModified();
    }
}
