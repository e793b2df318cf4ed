/*
 * Holds parsing options in one Properties set, loaded from a file or stream, and looks them up by
 * suffixing element, class or property names. A lookup with no matching key returns null, except
 * cacheTextValues, which falls back to false.
 */
package xmc.util.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import xmc.util.BooleanUtils;

public class Settings
{
	private final Properties helperProps = new Properties();

	public Settings()
	{
	}

	public Settings(String filename) throws IOException
	{
		load(filename);
	}

	public Settings(InputStream is) throws IOException
	{
		load(is);
	}

	public void load(InputStream stream) throws IOException
	{
		helperProps.load(stream);
	}

	public void load(String filename) throws IOException
	{
		load( new FileInputStream(filename) );
	}

	public boolean cacheTextValues(String propertyDesc)
	{
		// Reads "<propertyDesc>.cacheValues", passing false as the fallback for a missing or
		// unrecognised value.
		return BooleanUtils.isTrue(helperProps.getProperty( propertyDesc + ".cacheValues"), false);
	}

	public String getInstanceName(String className)
	{
		return helperProps.getProperty(className + ".instanceName");
	}

	public String getPropertyName(String qName)
	{
		return helperProps.getProperty(qName + ".propertyName");
	}

	public String getOverrideAttr()
	{
		return helperProps.getProperty("overrideAttributeName");
	}

	public String getTextFieldPropertyName(String objName)
	{
		// For objName "game", this tries "game.textFieldName", then the global
		// DefaultTextFieldName key; it is null if neither is set.
		String name = helperProps.getProperty(objName + ".textFieldName");
		if ( name == null )
			name = helperProps.getProperty("DefaultTextFieldName");
		return name;
	}
}
