/*
 * Holds one generated field or enum constant: its name, accessor stem, element and declared types,
 * collection kind and optional default.
 */
package xmc.core.schemata.gen;

import xmc.util.StringUtility;

class VarSpec
{
	String docs;
	String name;
	String methodName;
	String valueType;
	String givenType;
	CollectionType collType;
	String defaultValue;
	boolean fixed;

	VarSpec(String docs, String name, String methodName, String dataType, String collectedTypeName, CollectionType collType, String defaultValue, boolean fixed)
	{
		this.docs = docs;
		this.name = name;
		this.methodName = methodName;
		// valueType is the element type used by getters; givenType is the declared type used by
		// setters and default values.
		this.valueType = collectedTypeName;
		this.givenType = dataType;
		this.collType = collType;
		this.defaultValue = defaultValue;
		this.fixed = fixed;
	}
	
	VarSpec(String name, String dataType, CollectionType collType)
	{
		this.name = name;
		this.givenType = dataType;
		this.valueType = dataType;
		this.collType = collType;
		methodName = StringUtility.asClassName(name);
	}
	
	VarSpec(String docs, String name, String valueType, String dataType, CollectionType collType)
	{
		// Reuses the three-argument constructor, then replaces valueType, so the element type can
		// differ from the given type.
		this(name, dataType, collType);
		this.valueType = valueType;
		this.docs = docs;
	}
	
	/**
	 * Leaves the types and collection kind null, which suits enum constants, since their writer
	 * reads only docs and name.
	 */
	VarSpec(String docs, String name)
	{
		this.docs = docs;
		this.name = name;
	}
	
}
