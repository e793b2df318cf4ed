/*
 * Opens named sources as streams and reports whether each exists and its timestamp.
 */
package xmc.util.xml;

import java.io.IOException;
import java.io.InputStream;

public interface StreamFactory {
	public InputStream createStream(String sourceFile) throws IOException;

	public boolean objectExists(String sourceFile);	
	
	public long getTimestamp(String sourceFile);
}
