/*
 * A StringCache that caches nothing: get returns its argument unchanged and isCache reports false.
 */
package xmc.util.xml;

public class NullStringCache implements StringCache
{
	public boolean isCache()
	{
		return false;
	}

	public String get(String string)
	{
		return string;
	}
}
