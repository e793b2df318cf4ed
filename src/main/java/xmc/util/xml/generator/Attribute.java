package xmc.util.xml.generator;

public class Attribute
{
	String name;
	/**
	 * Cleared once an occurrence of the element lacks the attribute.
	 */
	boolean required = true;

	public Attribute(String name)
	{
		this.name = name;
	}
	
	public String name()
	{
		return name;
	}
	
	public boolean required()
	{
		return required;
	}

}
