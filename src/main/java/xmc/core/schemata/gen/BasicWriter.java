/*
 * Adapts a BufferedWriter to MyWriter as the outermost, unindented sink: sync flushes straight
 * through, and writer returns itself.
 */
package xmc.core.schemata.gen;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

class BasicWriter extends BufferedWriter implements MyWriter
{
	public BasicWriter(Writer out)
	{
		super(out);
	}

	@Override
	public MyWriter writer() throws IOException
	{
		return this;
	}

	@Override
	public void sync() throws IOException
	{
		super.flush();
	}

	@Override
	public String getIndent()
	{
		return "";
	}
}
