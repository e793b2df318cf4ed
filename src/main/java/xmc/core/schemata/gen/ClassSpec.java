package xmc.core.schemata.gen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import xmc.core.schemata.ClassType;
import xmc.core.schemata.SimpleTypes;
import xmc.util.RegexUtils;
import xmc.util.StringUtility;

/**
 * Describes one generated Java type and writes its source; inline classes are nested ClassSpecs
 * written indented inside this one.
 */
class ClassSpec
{
	private static final String indent = "    ";
	private static final int LINE_WIDTH = 120;
	SchemaCodeGen env;
	String packageName;
   LinkedHashSet<String> imports = new LinkedHashSet<String>();
	String classDoc;
	String classAttributes;
	String classVisibility = "public";
	String classModifiers;
	ClassType type = ClassType.Class;
   String className;
   String baseClassName;
   LinkedHashSet<String> interfaces = new LinkedHashSet<String>();
   LinkedHashMap<String, ClassSpec> inlineClasses = new LinkedHashMap<String, ClassSpec>();
   private LinkedHashMap<String, VarSpec> variables = new LinkedHashMap<String, VarSpec>();

	ClassSpec(SchemaCodeGen env)
	{
		this.env = env;
	}

	public void addImport(String imp)
	{
		imports.add(imp);
	}

	public void addVariable(String name, VarSpec var)
	{
		// Add the variable to the list of class variables
		variables.put(name, var);

		// Any extra imports?
		if (var.collType != null)
		{
			switch (var.collType)
			{
			// Falls through into map on purpose: a mapped collection is stored as a HashMap too,
			// but exposes Collection instead of Map.
			case mappedCollection:
				imports.add("java.util.Collection");
			case map:
				imports.add("java.util.Collections");
				imports.add("java.util.HashMap");
				// Only a plain map's getter returns Map, so a mapped collection skips that import.
				if (var.collType != CollectionType.mappedCollection)
					imports.add("java.util.Map");
				break;
			case list:
				imports.add("java.util.Collections");
				imports.add("java.util.ArrayList");
				imports.add("java.util.List");
				break;
			}
		}
	}

	/**
	 * Generates the Java and writes it out to a file (overwriting any existing file).
	 * 
	 * @throws IOException
	 */
	public void write() throws IOException
	{
		// Create the BufferedWriter
		BufferedWriter w = createFile(className);

		// Write the common comments if any have been sent
		if (env.commonComment != null)
			w.write(StringUtility.asJavaDoc(env.commonComment, LINE_WIDTH, "") + "\n");

		// Write the package name
		w.write("package " + getPackageName() + ";\n\n");

		// Write the imports (if any)
		for (String name : imports)
			w.write("import " + name + ";\n");

		// Look for spliced (reserved) imports
		String spliceImports = env.settings.spliceImports(className);
		// The splice value is a comma-separated list; each entry becomes its own import line.
		if (spliceImports != null)
		{
			String[] imp = RegexUtils.CSV.split(spliceImports);
			for (String i : imp)
				w.write("import " + i + ";\n");
		}
		// Keeps one blank line between the imports and the class body, only when at least one
		// import was written.
		if (imports.size() > 0 || spliceImports != null)
			w.write("\n");

		// Write the remainder of the class
		writeClass(new BasicWriter(w));

		// Finish up
		w.close();
	}

	/**
	 * Write the class and the class variables, and deal with any inline subclasses
	 * @param w
	 * @throws IOException
	 */
	private void writeClass(MyWriter w) throws IOException
	{
		// Adjust the class type if an "intf" style has been set
		boolean intf = false;
		String style = env.settings.style(className);
		if (style != null)
		{
			String[] styles = RegexUtils.CSV.split(style);
			List<String> styleList = Arrays.asList(styles);
			intf = styleList.contains("intf");
			// An enum stays an enum even under the "intf" style; only its interface list switches
			// to "extends".
			if (intf && type != ClassType.Enum)
				type = ClassType.Interface;
			if (styleList.contains("abstract"))
				classModifiers = classModifiers == null ? "abstract" :  classModifiers + " abstract";
		}
		
		// Write the class documentation
		if (classDoc != null)
			w.write(StringUtility.asJavaDoc(classDoc, LINE_WIDTH, ""));

		// Write the class declaration line
		w.write(classVisibility + " ");
		if (classModifiers != null)
			w.write(classModifiers + " ");
		w.write(type.asJava() + " ");
		w.write(className + " ");

		if (baseClassName != null)
			w.write("extends " + baseClassName + " ");

		if (interfaces.size() > 0)
		{
			// Allow interfaces to extend interfaces
			if (intf)
			{
				// An interface with a base class already wrote "extends", so the interfaces follow
				// it after a comma without a second keyword.
				if (baseClassName == null)
					w.write("extends ");
				else
					w.write(", ");
			}
			else
				w.write("implements ");
			int i = 0;
			for (String name : interfaces)
			{
				if (i++ > 0)
					w.write(", ");
				w.write(name);
			}
			w.write(" ");
		}
		w.write("{\n");

		// Write the variables
		if (type == ClassType.Class)
		{
			if (!intf)
				writeVariables(w);
		}
		else if (type == ClassType.Enum)
			writeEnumVars(w);

		// Write the inline objects.
		Collection<ClassSpec> classes = inlineClasses.values();
		if (classes.size() > 0)
		{
			// One indenting wrapper is shared by all inline classes; each nested writeClass ends
			// with sync, which pushes its indented text into w before the next one starts.
			MyWriter iw = new IndentingBufferedWriter(w, indent);
			for (ClassSpec entry : classes)
			{
				w.write("\n");
				// Inline classes are always forced static so they can be created without an outer
				// instance.
				if (entry.classModifiers == null)
					entry.classModifiers = "static";
				else if (entry.classModifiers.indexOf("static") < 0)
					entry.classModifiers = entry.classModifiers + " static";
				entry.writeClass(iw);
			}
			w.write("\n");
		}

		// Write the accessors, only declared in an interface
		if (type == ClassType.Class || type == ClassType.Interface)
			writeAccessors(w, type == ClassType.Interface);

		// Finish up
		w.write("}\n");
		// Must come last: for an IndentingBufferedWriter nothing reaches the output until sync is
		// called.
		w.sync();
	}

	/**
	 * Writes out all the class variable statements.
	 * 
	 * @param w
	 * @throws IOException
	 */
	private void writeVariables(MyWriter w) throws IOException
	{
		// Get the visibility modifier for the variables
		String vis = env.settings.propertyVisibility(className);
		// Defaults to private unless the settings give a property visibility for this class.
		String acc;
		if (vis != null)
			acc = vis;
		else
			acc = "private";

		// Get the variables.  They should be returned in insertion order.
		for (VarSpec spec : variables.values())
		{
			// Write the documentation for the variable
			if (spec.docs != null)
				w.write(StringUtility.asJavaDoc(spec.docs, LINE_WIDTH, indent));

			// Write the variable declaration
			w.write(indent + acc + " " + spec.collType.asJava(spec.valueType) + " ");

			// Write the variable name and any initialiser
			switch (spec.collType)
			{
			case none:
				w.write(spec.name);
				if (spec.defaultValue != null)
				{
					w.write(" = ");
					// Primitives are written bare, a float or long with its suffix, Strings quoted,
					// and any other given type is treated as an enum constant, e.g. Color.RED.
					if (!spec.givenType.equals(SimpleTypes.wrapperType(spec.givenType)))
						w.write(spec.defaultValue + (spec.givenType.equals("float") ? "f" : spec.givenType.equals("long") ? "L" : ""));
					else if (spec.givenType.equals("String"))
						w.write("\"" + spec.defaultValue + "\"");
					else // An enum value
						w.write(spec.givenType + "." + spec.defaultValue);
				}
				break;
			default:
				// Collection fields are named in the plural, and the default value becomes the
				// constructor argument, for example an initial capacity.
				w.write(StringUtility.pluralize(spec.name));
				w.write(" = new " + spec.collType.asJava(spec.valueType) + "(" + (spec.defaultValue != null ? spec.defaultValue : "") + ")");
				break;
			}
			w.write(";\n");
		}

		// Look for spliced (reserved) variable definitions
		String spliceVars = env.settings.spliceVars(className);
		if (spliceVars != null)
			w.write(spliceVars + "\n");
	}

	/**
	 * Writes out the enum constants.
	 * 
	 * @param w
	 * @throws IOException
	 */
	private void writeEnumVars(MyWriter w) throws IOException
	{
		int i = 1;
		// Get the variables.  They should be returned in insertion order.
		for (VarSpec spec : variables.values())
		{
			// Write the documentation for the constant
			if (spec.docs != null)
				w.write(StringUtility.asJavaDoc(spec.docs, LINE_WIDTH, indent));

			// Write the constant, comma-separated from the next
			w.write(indent + spec.name);
			// Puts a comma after every constant but the last; with 3 variables, i is 1 and 2 for
			// the first two.
			if (i++ < variables.size())
				w.write(",");
			w.write("\n");
		}
	}

	private void writeAccessors(MyWriter w, boolean intf) throws IOException
	{
		// Write the public accessors - they all return (and possibly take as their parameter) the variable type defined above
		// so we can cater for this more easily here if we add them in pairs.  There are four types to cater for (depending on the type):
		//  - direct value
		//  - map of values, accessed by key or by getting all the values
		//  - collection of values, accessed by key or by getting all the values
		//  - list of values, accessed by index or by getting all the values
		// Get the variables.  They should be returned in insertion order.
		for (VarSpec spec : variables.values())
		{
			// Boolean getters use "is", every other type uses "get".
			w.write("\n" + indent + "public " + spec.valueType);
			if (spec.valueType.equals("boolean"))
				w.write(" is");
			else
				w.write(" get");
			w.write(spec.methodName);
			String mapKey = null;
			String mapAccessor = null;		// Will be set to the method to extract the map key
			String varName = spec.name;
			switch (spec.collType)
			{
			case mappedCollection: 
			case map: 
				mapKey = env.settings.collectionKey(spec.givenType);
				if (mapKey == null)
					mapKey = "name";
				// A dotted key such as "id.value" gives an accessor of "Id().Value", so the setter
				// calls getId().Value(), while the parameter name stays "id".
				if (mapKey.indexOf('.') > 0)
				{
					mapAccessor = Character.toUpperCase(mapKey.charAt(0)) + mapKey.replaceAll("\\.", "().").substring(1);
					mapKey = StringUtility.before(mapKey, ".");
				}
				else
					mapAccessor = StringUtility.asClassName(mapKey);
				varName = StringUtility.pluralize(varName);
				w.write("(String " + mapKey + ")");
				break;
			case list:
				w.write("(int index)");
				varName = StringUtility.pluralize(varName);
				break;
			case none:
				w.write("()");
				break;
			}
			if (intf)
				w.write(";\n\n");
			else
			{
				w.write(" {\n" + indent + indent + "return " + varName);
				switch (spec.collType)
				{
				case mappedCollection:
				case map: 
					w.write(".get(" + mapKey + ")");
					break;
				case list: 
					w.write(".get(index)");
					break;
				}
				w.write(";\n" + indent + "}\n\n");
			}
			// Getters for all entries return read-only views, so callers must use the add method
			// to change contents.
			if (spec.collType != CollectionType.none)
			{
				// Write the "get all" method
				w.write(indent + "public " + spec.collType.asGenericJava(spec.valueType) + " get");
				w.write(StringUtility.asClassName(StringUtility.pluralize(spec.methodName)));
				w.write("()");
				if (intf)
					w.write(";\n\n");
				else
				{
					w.write(" {\n" + indent + indent + "return ");
					switch (spec.collType)
					{
					case mappedCollection:
						w.write("Collections.unmodifiableCollection(" + varName + ".values()"); break;
					case map:
						w.write("Collections.unmodifiableMap(" + varName); break;
					case list:
						w.write("Collections.unmodifiableList(" + varName); break;
					}
					w.write(");\n" + indent + "}\n\n");
				}
			}
			// Write the "set" (or "add") method
			w.write(indent + "public void ");
			if (spec.collType != CollectionType.none)
				w.write("add");
			else
				w.write("set");

			String safeVarName = StringUtility.asSafePropertyName(spec.name);
			w.write(spec.methodName + "(" + spec.givenType + " " + safeVarName + ")");
			if (intf)
				w.write(";\n");
			else
			{
				w.write(" {\n" + indent + indent);
				// Warn if there is something there already
				if (spec.collType == CollectionType.map || spec.collType == CollectionType.mappedCollection)
					w.write("if (");
				w.write("this." + varName);

				switch (spec.collType)
				{
				case mappedCollection:
				case map: 
					// Attribute values are stored by their value rather than as the whole object
					if (spec.name.equals("_attributeValue"))
						w.write(".put(" + safeVarName + ".get" + mapAccessor + "(), " + safeVarName + ".getValue())");
					else
						w.write(".put(" + safeVarName + ".get" + mapAccessor + "(), " + safeVarName + ")");
					break;
				case list:
					w.write(".add(" + safeVarName + ")");
					break;
				case none:
					w.write(" = " + safeVarName);
					break;
				}

				if (spec.collType == CollectionType.map || spec.collType == CollectionType.mappedCollection)
					w.write(" != null)\n" + indent + indent + indent + "System.err.println(\"Warning - data being overwritten: " + className + "." + spec.name + "; key='\"+"
							+ safeVarName + ".get" + mapAccessor + "()+\"'\")");
				w.write(";\n" + indent + "}\n");
			}
		}
		// Look for spliced (reserved) method definitions
		String spliceMethods = env.settings.spliceMethods(className);
		if (spliceMethods != null)
			w.write(spliceMethods);
	}

	/**
	 * Output goes to destDir/package/path/Name.java; the directories are created if they don't
	 * exist, and an existing file is overwritten.
	 */
	private BufferedWriter createFile(String name) throws IOException
	{
		// Create a path from the "target" directory and the package name
		String path = env.destDir + File.separator + getPackageName().replaceAll("\\.", "/");
		// Create the directory in case it doesn't already exist
		new File(path).mkdirs();

		// Create the file for writing
		return new BufferedWriter(new FileWriter(new File(path, name + ".java")));
	}

	// Accessor methods
	String getPackageName()
	{
		// A per-class package overrides the generator's default package.
		if (packageName == null)
			return env.packageName;
		else
			return packageName;
	}
}
