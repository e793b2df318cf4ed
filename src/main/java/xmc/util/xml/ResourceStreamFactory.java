/*
 * StreamFactory that resolves names through the current thread's context class loader.
 * createStream returns null for a missing resource, and objectExists reports false if the lookup
 * throws.
 */
package xmc.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * StreamFactory that loads resources through the context class loader
 */
public class ResourceStreamFactory implements StreamFactory
{
	public InputStream createStream(String filename) throws IOException
	{
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
	}

	public boolean objectExists(String filename)
	{
		try
		{
			URL url = Thread.currentThread().getContextClassLoader().getResource(filename);
			return url != null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public long getTimestamp(String filename)
	{
		// Returns -1 for every name, since no timestamp is read for classpath resources.
		return -1L;
	}
}
