package xmc.util.xml;

import java.util.HashMap;

/**
 * allows strings to be shared between objects that use them
 */
public class RealStringCache implements StringCache
{
	/**
	 * Maps each string to its first-seen instance so equal strings share one object; entries are
	 * never removed and there is no locking.
	 */
	private HashMap<String, String> stringCache = new HashMap<String, String>();

	public boolean isCache()
	{
		return true;
	}

	public String get(String string)
	{
		String s = stringCache.get(string);
		if ( s == null )
		{
			stringCache.put(string, string);
			return string;
		}
		return s;
	}
}
