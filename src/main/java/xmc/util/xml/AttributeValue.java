package xmc.util.xml;

/**
 * An XML attribute that has no property of its own on the bean it was read into.
 */
public class AttributeValue
{
	private final String name;
	private final String value;

	/**
	 * Neither argument is checked, so a null name or value is kept as given.
	 */
	public AttributeValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
