package xmc.core.schemagen;

import java.util.ArrayList;
import java.util.List;

import xmc.util.StringUtility;

/**
 * One attribute found in the grammar: its name, arity, Java data type and, for an enumerated
 * attribute, its values and the name of the enum that CodeGen writes for them.
 */
public class Attribute {
	String name;
	Arity arity = Arity.One;
	List<String> values;
	/**
	 * String unless setDataType is called; ignored by getDataType while enumName is set.
	 */
	String dataType = "String";
	private String enumName;
	private String[] patterns;

	public String getName() {
		return name;
	}

	public Arity getArity() {
		return arity;
	}

	/**
	 * The enum's class name where the attribute is enumerated, else the Java type of its data.
	 */
	public String getDataType() {
		// An enum name takes precedence over dataType and is passed through
		// StringUtility.asClassName.
		return enumName != null ? StringUtility.asClassName(enumName) : dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public List<String> getValues() {
		return values;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setValues(ArrayList values) {
		this.values = values;
	}

	public String getEnumName() {
		return enumName;
	}

	public void setEnumName(String enumName) {
		this.enumName = enumName;
	}

	public String[] getPatterns() {
		return patterns;
	}

	public void setPatterns(String[] patterns) {
		this.patterns = patterns;
	}
}
