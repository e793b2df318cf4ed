/*
 * Text sink for generated code that can be wrapped to add line indentation.
 */
package xmc.core.schemata.gen;

import java.io.IOException;

interface MyWriter
{
	public MyWriter writer() throws IOException;
	public void write(String str) throws IOException;
	public void flush() throws IOException;
	public void sync() throws IOException;
	public String getIndent();
}
