package xmc.util;

public class BooleanUtils
{
	private BooleanUtils()
	{
	}

	/**
	 * true, yes, on or 1 give true; false, no, off or 0 give false; null or any other word gives defaultValue.
	 */
	public static boolean isTrue(String value, boolean defaultValue)
	{
		if (value == null)
			return defaultValue;
		// Trimmed first, so " Yes " gives true; an empty string gives defaultValue.
		value = value.trim();
		// "1" and "0" need no case folding.
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") || value.equals("1"))
			return true;
		if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off") || value.equals("0"))
			return false;
		return defaultValue;
	}
}
