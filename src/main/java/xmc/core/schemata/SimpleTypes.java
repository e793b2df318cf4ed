/*
 * Maps XML Schema built-in simple types to constants that check a value and name the Java type
 * used for it. validate throws IllegalArgumentException when a value breaks the type's lexical or
 * range rule, and several constants run another constant's validate first. instanceOf walks a
 * chain of base types by recursion, so a derived type answers true for each of its ancestors.
 * javaType falls back to String, and wrapperType turns a primitive name into its boxed class. The
 * compiled patterns at the end are shared by the string checks, and main runs a few self-checks.
 */
package xmc.core.schemata;

import java.util.regex.Pattern;

import xmc.util.StringUtilities;

public enum SimpleTypes {
	String {
		public void validate(Object value) {
			// nothing
		}
		

		public boolean instanceOf(SimpleTypes type) {
			return type == this;
		}		
	},
	NormalizedString {
		// Rejects text in which StringUtilities.containsOneOf finds a newline, tab or carriage
		// return.
		public void validate(Object value) {
			if (StringUtilities.containsOneOf(value.toString(), "\n\t\r"))
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || String.instanceOf(type);
		}		
	},
	Token {
		// Runs the NormalizedString check first, then rejects a leading or trailing space or any
		// run of two spaces, so "a b" passes while " a" and "a  b" fail.
		public void validate(Object value) {
			NormalizedString.validate(value);
			String s = value.toString();
			if (s.startsWith(" ") || s.endsWith(" ") || s.indexOf("  ") >= 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || NormalizedString.instanceOf(type);
		}
	},
	Base64Binary {
		public void validate(Object value) {
			// Only the character set is checked (letters, digits, '+', '/', space, '=') in any
			// order, so the empty string also matches.
			if (!base64Pattern.matcher(value.toString()).matches())
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
		}		
	},
	HexBinary {
		public void validate(Object value) {
			// Only the character set is checked: "0aF" and "" both match.
			if (!hexBinaryPattern.matcher(value.toString()).matches())
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
		}		
	},
	Integer {
		public void validate(Object value) {
		}		
		// Integer chains to Decimal while Decimal keeps the identity-only default, so
		// Integer.instanceOf(Decimal) is true and Decimal.instanceOf(Integer) is false.
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Decimal.instanceOf(type);
		}		
		public String javaType() {
			return "long";
		}
	},
	PositiveInteger {
		public void validate(Object value) {
			// The cast requires a java.lang.Integer, and any other boxed type throws
			// ClassCastException before the range test; 0 fails because the bound is 1.
			if ((java.lang.Integer)value < 1)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		// Each derived integer type delegates to its parent, so PositiveInteger answers true for
		// NonNegativeInteger, Integer and Decimal.
		public boolean instanceOf(SimpleTypes type) {
			return type == this || NonNegativeInteger.instanceOf(type);
		}
		public String javaType() {
			return "int";
		}
	},
	NegativeInteger {
		public void validate(Object value) {
			if ((java.lang.Integer)value >= 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || NonPositiveInteger.instanceOf(type);
		}		
		public String javaType() {
			return "int";
		}
	},
	NonNegativeInteger {
		public void validate(Object value) {
			if ((java.lang.Integer)value < 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}					
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Integer.instanceOf(type);
		}
		public String javaType() {
			return "int";
		}
	},
	NonPositiveInteger {
		public void validate(Object value) {
			if ((java.lang.Integer)value > 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Integer.instanceOf(type);
		}
		public String javaType() {
			return "int";
		}
	},
	Long {
		public void validate(Object value) {
		}		
		public boolean instanceOf(SimpleTypes type) {
			// Long sits under Integer, so Int, Short and Byte, which chain through Long, also
			// reach Integer and Decimal.
			return type == this || Integer.instanceOf(type);
		}		
		public String javaType() {
			return "long";
		}
	},
	UnsignedLong {
		public void validate(Object value) {
			// Unlike the other unsigned checks this casts to java.lang.Long, so an Integer value
			// throws ClassCastException.
			if ((java.lang.Long)value < 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}	
		public boolean instanceOf(SimpleTypes type) {
			// UnsignedByte, UnsignedShort and UnsignedInt chain up to UnsignedLong, which joins
			// NonNegativeInteger here, so no unsigned type is an instance of Long, Int, Short or
			// Byte.
			return type == this || NonNegativeInteger.instanceOf(type);
		}
		public String javaType() {
			return "long";
		}
		
	},
	Int {
		public String javaType() {
			return "int";
		}		
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Long.instanceOf(type);
		}		
		public void validate(Object value) {
			// Only the cast does work: a value that is not a java.lang.Integer throws
			// ClassCastException, and any Integer passes.
			java.lang.Integer i = (java.lang.Integer)value;
		}
	},
	UnsignedInt {
		public void validate(Object value) {
			if ((java.lang.Integer)value < 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || UnsignedLong.instanceOf(type);
		}
		public String javaType() {
			return "int";
		}
	},
	Short {
		public void validate(Object value) {
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Int.instanceOf(type);
		}		
		public String javaType() {
			return "short";
		}

	},
	UnsignedShort {
		public void validate(Object value) {
			// Casts to java.lang.Short, while UnsignedInt casts to Integer and UnsignedByte to
			// Byte, so each needs the matching boxed class.
			if ((java.lang.Short)value < 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || UnsignedInt.instanceOf(type);
		}
		public String javaType() {
			return "short";
		}		
	},
	Byte {
		public void validate(Object value) {
		}
		public boolean instanceOf(SimpleTypes type) {
			// Byte.instanceOf(Decimal) recurses through Byte, Short, Int, Long, Integer and
			// Decimal and returns true, as main checks.
			return type == this || Short.instanceOf(type);
		}		
		public String javaType() {
			return "byte";
		}

	},
	UnsignedByte {
		public void validate(Object value) {
			if ((java.lang.Byte)value < 0)
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || UnsignedShort.instanceOf(type);
		}
		public String javaType() {
			return "byte";
		}
	},
	Decimal {
		public void validate(Object value) {
		}		
		// Decimal maps to double and keeps the identity-only instanceOf, so it reports no other
		// type as its subtype.
		public String javaType() {
			return "double";
		}
	},
	Float {
		public void validate(Object value) {
		}		
		public String javaType() {
			return "float";
		}
	},
	Double {
		public String javaType() {
			return "double";
		}		
		public void validate(Object value) {
			// The cast rejects anything but java.lang.Double with ClassCastException; Boolean
			// below does the same with java.lang.Boolean.
			java.lang.Double d = (java.lang.Double)value;
		}
		
	},
	Boolean {
		public String javaType() {
			return "boolean";
		}		
		public void validate(Object value) {
			java.lang.Boolean b = (java.lang.Boolean)value;
		}		
	},
	Duration {
		public void validate(Object value) {
			// TODO!
		}		
	},
	DateTime {
		public void validate(Object value) {
			if (!dateTimePattern.matcher(value.toString()).matches())
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}		
		public String javaType() {
			// Only the lexical form is checked against dateTimePattern; the value is not parsed
			// into a Date here.
			return "java.util.Date";
		}		
	},
	Date {
		public void validate(Object value) {
			// TODO!
		}		
		public String javaType() {
			return "java.sql.Date";
		}
	},
	Time {
		public void validate(Object value) {
			// TODO!
			// 00:00:00 24:00:00 00:00:00.5 00:00:00+05:00
		}
		public String javaType() {
			// Returns the constant's own name, e.g. "Time", rather than a library type; the
			// g-types below do the same.
			return toString();			
		}
	},
	GYear {
		public void validate(Object value) {
			// TODO!
		}		
		public String javaType() {
			return toString();			
		}
	},
	GYearMonth {
		public void validate(Object value) {
			// TODO!
		}		
		public String javaType() {
			return toString();			
		}
	},
	GMonth {
		public void validate(Object value) {
			// TODO!
		}
		public String javaType() {
			return toString();			
		}
	},
	GMonthDay {
		public void validate(Object value) {
			// TODO!
		}		
		public String javaType() {
			return toString();			
		}
	},
	GDay {
		public void validate(Object value) {
			// TODO!
		}		
		public String javaType() {
			return toString();			
		}
	},
	Name {
		public void validate(Object value) {
			// namePattern allows ':' only as the first character, so ":a" passes while "a:b"
			// fails.
			if (!namePattern.matcher(value.toString()).matches()) {
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
			}
		}	
		public boolean instanceOf(SimpleTypes type) {
			// Name sits under Token, and NCName, ID and IDREF chain up through it to
			// NormalizedString and String.
			return type == this || Token.instanceOf(type);
		}
	},
	QName {
		public void validate(Object value) {
			String s = value.toString();
			// Splits at the first colon only: "a:b" checks "a" and "b" as NCNames, while "a:b:c"
			// leaves "b:c" as the local part, which fails because ncnamePattern has no colon; a
			// leading colon leaves an empty prefix, which also fails.
			int idx = s.indexOf(':');
			if (idx >= 0) {
				NCName.validate(s.substring(0, idx));
				NCName.validate(s.substring(idx+1));
			} else {
				NCName.validate(value);
			}
		}	
	},
	NCName {
		public void validate(Object value) {
			System.out.println("NCName chekcing: " + value);
			// ncnamePattern is namePattern without the colon, so any ':' fails.
			if (!ncnamePattern.matcher(value.toString()).matches()) {
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
			}
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Name.instanceOf(type);
		}		
	},
	AnyURI {
		public void validate(Object value) {
			// TODO!
		}
	},
	Language {
		public void validate(Object value) {
			// After the Token check the pattern needs 1 to 8 letters, then optional hyphenated
			// parts of 1 to 8 letters or digits: "en-US" passes, "en-abcdefghi" fails on its
			// 9-character part.
			Token.validate(value);
			if (!languagePattern.matcher(value.toString()).matches()) {
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
			}			
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Token.instanceOf(type);
		}		
	},
	ID {
		public void validate(Object value) {
			// ID and IDREF share NCName's check and chain to it in instanceOf, so both answer true
			// for NCName, Name, Token, NormalizedString and String.
			NCName.validate(value);
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || NCName.instanceOf(type);
		}
	},
	IDREF {
		public void validate(Object value) {
			NCName.validate(value);
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || NCName.instanceOf(type);
		}
	},
	IDREFS {
		public void validate(Object value) {
			// TODO!
		}
	},
	ENTITY {
		public void validate(Object value) {
			NCName.validate(value);
		}
	},
	ENTITIES {
		public void validate(Object value) {
			// Splits on single spaces, so "a b" passes as two entities, while two adjacent spaces
			// yield an empty piece that fails ENTITY's NCName check.
			String[] strings = value.toString().split(" ");
			for (String s : strings)
				ENTITY.validate(s);
		}
	},
	NOTATION {
		public void validate(Object value) {
			// TODO!
		}		
	},
	NMTOKEN {
		public void validate(Object value) {
			// NMTOKEN allows a colon, dot, hyphen or digit anywhere, including first, so "1-a:b"
			// passes.
			if (!nmtokenPattern.matcher(value.toString()).matches())
				throw new IllegalArgumentException("Parameter is not a valid " + toString());				
		}
		public boolean instanceOf(SimpleTypes type) {
			return type == this || Token.instanceOf(type);
		}
	},
	NMTOKENS {
		public void validate(Object value) {
			// Tokens must be separated by exactly one space, with none leading or trailing.
			if (!nmtokensPattern.matcher(value.toString()).matches())
				throw new IllegalArgumentException("Parameter is not a valid " + toString());
		}
	},
	AnySimpleType {
		// Accepts anything and, like every constant without an override, is an instance only of
		// itself.
		public void validate(Object value) {			
		}
	},
	;
	
	/**
	 * Checks that read the value call toString or cast and unbox it, so a null value gives
	 * NullPointerException there rather than IllegalArgumentException.
	 */
	public abstract void validate(Object value);
	
	/**
	 * Default for constants with no parent; overrides test identity and then recurse into their
	 * parent constant, and each chain ends at Decimal or String, whose instanceOf tests identity
	 * only, so the recursion stops.
	 */
	public boolean instanceOf(SimpleTypes type) {
		return type == this;
	}
	
	/**
	 * Constants without an override, such as Token or QName, map to String.
	 */
	public String javaType() {
		return "String";
	}

	/**
	 * The wrapper class of a primitive Java type, which a generated list or map holds; any other
	 * type comes back as it is.
	 */
	public static String wrapperType(String javaType) {
		switch (javaType) {
		case "int":
			return "Integer";
		case "boolean": case "byte": case "short": case "long": case "float": case "double":
			// Capitalizes the first letter: "long" becomes 'L' plus "ong", giving "Long"; int is
			// listed apart because its wrapper name is not its capitalized form.
			return java.lang.Character.toUpperCase(javaType.charAt(0)) + javaType.substring(1);
		default:
			return javaType;
		}
	}


	/**
	 * By default \w in Java patterns covers only ASCII letters, digits and underscore, so these
	 * name patterns match ASCII name characters only.
	 */
	private static final Pattern languagePattern = Pattern.compile("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
	private static final Pattern namePattern = Pattern.compile("[\\w_:][\\w\\d.\\-_]*");
	private static final Pattern ncnamePattern = Pattern.compile("[\\w_][\\w\\d.\\-_]*");
	private static final Pattern nmtokenPattern = Pattern.compile("[\\w\\d.\\-_:]+");
	private static final Pattern nmtokensPattern = Pattern.compile("[\\w\\d.\\-_:]+( [\\w\\d.\\-_:]+)*");
	private static final Pattern base64Pattern = Pattern.compile("[a-zA-Z0-9+/ =]*");
	private static final Pattern hexBinaryPattern = Pattern.compile("[0-9a-fA-F]*");
	/**
	 * The unescaped '.' matches any character before the fraction digits, and anything after 'Z',
	 * '+' or '-' is accepted as a zone.
	 */
	private static final Pattern dateTimePattern = Pattern.compile("-?[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(.[0-9]+)?([Z+-].*)?");
	
	/**
	 * Self-check that prints an OK or error line per case; it exercises the base-type chains in
	 * both directions and QName's colon handling, expecting the three-part name to throw.
	 */
	public static void main(String[] args) {
		if (!Token.instanceOf(NormalizedString))
			System.err.println("bad type checking (Token)");
		else System.out.println("Type checking OK (Token)");
		// valueOf takes the constant name, so "Boolean" works while "boolean" would throw
		// IllegalArgumentException.
		SimpleTypes t = SimpleTypes.valueOf("Boolean");
		System.out.println("Type of 'boolean' is " + t + ", java type is: " + t.javaType());
		
		QName.validate("one");
		QName.validate("fuk:two");
		try {
			QName.validate("fuk:two:three");
		} catch (Exception e) {
			System.out.println("Validation failed as expedted");
		}
		
		if (Decimal.instanceOf(Integer))
			System.err.println("bad type checking (Decimal)");
		else System.out.println("Type checking OK (Decimal)");

		if (!Integer.instanceOf(Decimal))
			System.err.println("bad type checking (Integer)");
		else System.out.println("Type checking OK (Integer)");

		if (!Byte.instanceOf(Decimal))
			System.err.println("bad type checking (Byte)");
		else System.out.println("Type checking OK (Byte)");
	}
}
