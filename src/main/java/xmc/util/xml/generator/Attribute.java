package xmc.util.xml.generator;

public class Attribute
{
	String name;
	/**
	 * Attributes seen on an element's first occurrence stay required; only those added later are
	 * marked optional.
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
