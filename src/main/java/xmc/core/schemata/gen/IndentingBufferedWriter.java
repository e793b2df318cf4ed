/*
 * Buffers everything written to it and, on sync, prefixes each line with the indent and expands
 * tabs to eight spaces before passing the text to the wrapped writer.
 */
package xmc.core.schemata.gen;

import java.io.IOException;

class IndentingBufferedWriter implements MyWriter
{
	final MyWriter out;
	final String indent;
	StringBuilder sb = new StringBuilder();

	public IndentingBufferedWriter(MyWriter out, String indent)
	{
		this.out = out;
		this.indent = indent;
	}

	@Override
	public MyWriter writer() throws IOException
	{
		return out.writer();
	}

	@Override
	public String getIndent()
	{
		return indent;
	}

	@Override
	public void write(String str) throws IOException
	{
		sb.append(str);
	}

	/**
	 * Deliberately does nothing, so text leaves only through sync.
	 */
	@Override
	public void flush() throws IOException
	{
	}	

	@Override
	public void sync() throws IOException
	{
		// Indent the text before writing it out
		String s = sb.toString().replaceAll("(^|\n)", "$1" + indent).replaceAll("\t", "        ");
		out.write(s);
		out.flush();
		// Clearing the buffer lets one instance be synced once per nested class without resending
		// earlier text.
		sb.delete(0, sb.length());
	}
}
