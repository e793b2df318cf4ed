/*
 * Turns a parsed XML schema into class specifications, each written through ClassSpec.write, and
 * records element-to-class mappings in a properties table. generateCode first resolves each
 * substitution group head to its base type. It then builds a spec for each top-level element, each
 * named complex type and each simple type that has enumerations. Complex content is walked
 * recursively through sequences, choices, groups and all blocks, carrying a collection flag that
 * turns true once an enclosing particle has maxOccurs above one. Each leaf element or attribute
 * becomes a VarSpec via createAccessors, while the schema field and the settings loaded from an
 * optional properties file supply every lookup and override.
 */
package xmc.core.schemata.gen;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import xmc.core.schemata.Attributed;
import xmc.core.schemata.BaseOccurs;
import xmc.core.schemata.ClassType;
import xmc.core.schemata.SimpleTypes;
import xmc.core.schemata.model.All;
import xmc.core.schemata.model.Annotation;
import xmc.core.schemata.model.Any;
import xmc.core.schemata.model.AnyAttribute;
import xmc.core.schemata.model.Attribute;
import xmc.core.schemata.model.AttributeGroup;
import xmc.core.schemata.model.Choice;
import xmc.core.schemata.model.ComplexContent;
import xmc.core.schemata.model.ComplexType;
import xmc.core.schemata.model.Element;
import xmc.core.schemata.model.Enumeration;
import xmc.core.schemata.model.Extension;
import xmc.core.schemata.model.Group;
import xmc.core.schemata.model.Restriction;
import xmc.core.schemata.model.Schema;
import xmc.core.schemata.model.Sequence;
import xmc.core.schemata.model.SimpleContent;
import xmc.core.schemata.model.SimpleType;
import xmc.util.StringUtility;
import xmc.util.xml.AttributeValue;
import xmc.util.xml.ParserHelper;

/**
 * Generates class specifications from an XML schema.
 */
public class SchemaCodeGen {
	/**
	 * Every ref, group, attribute and type lookup reads this field rather than the parameter of
	 * generateCode, so it must be assigned before generation starts, as main does.
	 */
	private Schema schema;
		
	/**
	 * Holds the class names already written by createClass, so an element that is reached again,
	 * directly or through a ref, is skipped; only createClass reads or fills it.
	 */
	private HashSet<String> completed = new HashSet<String>();
	/**
	 * Maps each substitution group head name to the result of getBaseType for that head; it is
	 * filled in the first loop of generateCode, before any class is built.
	 */
	private final HashMap<String, String> subGroups = new HashMap<String, String>();	
	
	String destDir = "c:\\tmp";
	String packageName = "xmc.core.config.xml";
	String commonComment = null;
	
	/**
	 * Always true here: typed elements get only a mapping instead of a class, and getClassName
	 * strips a trailing "Type" from type names.
	 */
	private boolean collapse = true;
	/**
	 * Supplies type name overrides, configured base classes and interfaces, per-variable
	 * collection types and default sizes, and whether a restricted complex type is treated as a
	 * subclass.
	 */
	final Settings settings = new Settings();	
	/**
	 * Collects the element.<name>.instanceName and element.<name>.methodName entries that
	 * createClass adds.
	 */
	private final GenFile genProps = new GenFile();
	
	public SchemaCodeGen() {}
	
	/**
	 * A null properties filename leaves the settings at their defaults; an IOException while
	 * loading them is passed to the caller.
	 */
	public SchemaCodeGen(String destDir, String packageName, String propsFilename) throws IOException {
		this.destDir = destDir;
		this.packageName = packageName;
		if (propsFilename != null) {
			settings.load(propsFilename);				
		}
	}
	
	/**
	 * Takes the schema file, destination directory and package from the first three arguments,
	 * plus an optional properties file as the fourth; with fewer arguments, built-in defaults are
	 * used. Parse and I/O failures are printed, not rethrown.
	 */
	public static void main(String[] args) {
		String baseProjectDir = "c:/dev/3mc/meta";
		String schemaFilename = baseProjectDir + "/config/app/application.xsd";
		String destDir = baseProjectDir + "/src";
		String packageName = "xmc.core.config.xml";
		String propsFilename = null;
		
		if (args != null && args.length >= 3) {
			schemaFilename = args[0];
			destDir = args[1];
			packageName = args[2];
			if (args.length > 3)
				propsFilename = args[3];
		} else {
			System.err.println("Assumming defaults!");
		}
		
		try {
			SchemaCodeGen tst = new SchemaCodeGen(destDir, packageName, propsFilename);
			// The parsed schema has to be stored in the field, because the lookups done during
			// generation read the field.
			tst.schema = ParserHelper.parse(schemaFilename, Schema.class, false);
			
			tst.generateCode(tst.schema);
		} catch(SAXException e) {
			e.printStackTrace();
		} catch(ParserConfigurationException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The steps run in a fixed order: substitution heads are resolved first, then element classes
	 * are built, then named complex types, then enumerated simple types. An IOException from
	 * writing a complex type or simple type spec ends the run.
	 */
	void generateCode(Schema schema) throws IOException {
		
		Collection<Element> elements = schema.getElements();
		
		for (Element element : elements) {
			
			String subGrp = element.getSubstitutionGroup();
			if (subGrp != null) {
				// Each head is resolved only once, however many members name it. getBaseType
				// gives null if a head has neither a type nor a complex type with simple or
				// complex content.
				if (!subGroups.containsKey(subGrp)) {
					subGroups.put(subGrp, getBaseType(schema.getElement(subGrp)));
				}
			}
		}
		
		// createClass resolves refs and skips names already in completed, so an element that
		// appears both globally and by ref is written once.
		for (Element element : elements) {
			createClass(element);
		}
		
		for (ComplexType complexType : schema.getComplexTypes()) {
			createComplexType(complexType);
		}
		
		// Only simple types with at least one enumeration become classes (enums); other simple
		// types are turned into Java types where they are used, through
		// condenseSimpleTypeToJavaType.
		for (SimpleType simpleType : schema.getSimpleTypes()) {
			Restriction r = simpleType.getRestriction();
			if (r != null && r.getEnumerations().size() > 0)
				createSimpleType(simpleType);
		}
	}
	
	
	/**
	 * Builds and writes the class for one element after resolving a ref to its global declaration.
	 * If the write fails, the IOException is printed and the name is still marked completed. Typed
	 * elements return early and are never marked.
	 */
	void createClass(Element e) {
		
		String ref = e.getRef();
		if (ref != null) {
			e = schema.getElement(ref);
		}
		
		// The name is passed with isType false, so a trailing "Type" is kept: an element named
		// "fooType" keeps that suffix.
		String clsName = getClassName(e.getName(), false); 
		
		if (completed.contains(clsName)) {
			return;
		}
		
		// Typed elements only get mapped to their type's class instead of a class of their own.
		if (e.getType() != null && collapse) {
			
			String typeClsName = getClassName(e.getType(), true);					
			// A mapping is needed only when the names differ. For example, element "port" of type
			// "portType" gives no mapping, because the type name loses its suffix and both become
			// asClassName("port").
			if (!typeClsName.equalsIgnoreCase(clsName)) {
				genProps.addClassMapping(clsName, typeClsName);
			}
				
			// The head name is stored as written, without conversion to a class name.
			if (e.getSubstitutionGroup() != null) {
				genProps.addMethodMapping(clsName, e.getSubstitutionGroup());
			}
			return;
		}
		
		// Reached only when the element has no type, because collapse is on, so baseType is null
		// here.
		String baseType = getClassName(e.getType(), true);
		
		ClassSpec spec = initClassSpec(e.getAnnotation());
	
		createClassHelper(spec, clsName, baseType, e);
		
		try {
			spec.write();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		
		completed.add(clsName);		
	}
	
	/**
	 * Chooses the class shape: an inline complex type drives the whole spec; otherwise a base type
	 * gives a plain subclass, and with neither the class just holds a text value.
	 */
	private boolean createClassHelper(ClassSpec spec, String clsName, String baseType, Element e) {

		// record the substitution group as a class attribute.
		if (e.getSubstitutionGroup() != null) {
			// The annotation names the head by its class name from getClassName, one annotation
			// line per element.
			spec.classAttributes += "@SubstitutionGroup(\"" 
					+ getClassName(e.getSubstitutionGroup(), false) + "\")\n";
		}
		
		ComplexType cmplxType = e.getComplexType();
		if (cmplxType != null) {
			createComplexType(spec, clsName, baseType, cmplxType);
		} else if (baseType != null) {
			initSimpleClass(spec, clsName, baseType);
		} else { // e is a string type
			initStringClass(spec, clsName);
		}
		return false;
	}
	
	
	/**
	 * The class doc is the annotation's documentation, then a newline, then the generator line;
	 * with no documentation only the generator line remains.
	 */
	private ClassSpec initClassSpec(Annotation ann) {
		ClassSpec result = new ClassSpec(this);
		StringBuilder jd = new StringBuilder(130);
		if (ann != null && ann.getDocumentation() != null)
			jd.append(ann.getDocumentation().getDocumentation()).append("\n");

		jd.append("Automatically generated by ").append(this.getClass().getName());
		result.classDoc = jd.toString();
		
		return result;
	}


	/**
	 * Named complex types are looked up with isType true, so "addressType" yields a class from
	 * "address". They have no element base type and are written whether or not completed contains
	 * the name.
	 */
	private void createComplexType(ComplexType cmplxType) throws IOException {
		String clsName = getClassName(cmplxType.getName(), true);
		ClassSpec spec = initClassSpec(cmplxType.getAnnotation());
		createComplexType(spec, clsName, null, cmplxType);
		spec.write();			
	}
	
	/**
	 * Sets the class name and base from the first content model present, checked in order: simple
	 * content, complex content, all, group, or none. It then applies the configured base class and
	 * interfaces. Last, it appends the type's own attributes, choice and sequence after any
	 * variables from the content.
	 */
	private void createComplexType(ClassSpec spec, String clsName, String baseTypeName, ComplexType cmplxType) {
		if (cmplxType.isAbstract()) 
			spec.type = ClassType.Interface;
		
		SimpleContent sc = cmplxType.getSimpleContent();
		// A mixed type without simple content gets a text variable, and the branches below still
		// add its child elements beside it.
		if (sc == null && cmplxType.isMixed()) {
			initStringClass(spec, clsName);
		}
		
		if (sc != null) {
			Extension extn = sc.getExtension();
			if (extn != null) {
				// A built-in extension base makes a text-holding class; a schema type base becomes
				// the superclass.
				initSimpleClass(spec, clsName, extn);
				
				dumpAttrs(spec, extn);
				
				Sequence sequence = extn.getSequence();
				createClassElements(spec, sequence, false);
				
				createClassElements(spec, extn.getChoice(), false);
			} else {
				Restriction restr = sc.getRestriction();
				createRestriction(spec, restr, clsName);
			}
		} else if (cmplxType.getComplexContent() != null) {
				
			ComplexContent c = cmplxType.getComplexContent();
			Extension extn = c.getExtension();
		
			// A complex-content restriction subclasses its base only when the settings name this
			// class; otherwise its members are flattened into the spec like a simple-content
			// restriction.
			if (c.getRestriction() != null) {
				if (settings.restrictionIsBase(clsName)) {
					spec.className = clsName;
					spec.baseClassName = getClassName(c.getRestriction().getBase(), true);
					System.err.println("Restricted type as base: " + clsName + "::" + spec.baseClassName);
				} else {
					System.out.println("Warning: Restriction does not normally involve subclassing, c.f. " + clsName);
					Restriction r = c.getRestriction();
					createRestriction(spec, r, clsName);
				}
			} else if (extn != null) {
				spec.className = clsName;
				spec.baseClassName = getClassName(extn.getBase(), true);
				
				dumpAttrs(spec, extn);
				
				Sequence sequence = extn.getSequence();
				createClassElements(spec, sequence, false);
				
				createClassElements(spec, extn.getChoice(), false);
			}
		} else if (cmplxType.getAll() != null) {
			// The elements of an all block never start out as collections, since only their own
			// maxOccurs can make them repeat.
			initSimpleClass(spec, clsName, (String)null);
			
			All all = cmplxType.getAll();
			createClassElements(spec, all.getElements(), false);			
		} else if (cmplxType.getGroup() != null) {
			spec.className = clsName;
			Group grp = cmplxType.getGroup();
			
			// A group ref is resolved through the schema; an inline group has its particles merged
			// directly.
			if (grp.getRef() != null) {
				injectGroupRef(spec, grp.getRef(), false);
			} else {
				injectGroupDef(spec, grp, false);
			}
		} else {
			spec.className = clsName;
			
			if (baseTypeName != null) {
				spec.baseClassName = baseTypeName;
			}
		}
		
		// A configured base class is fully qualified: "a.b.Base" makes "Base" the superclass and
		// imports "a.b.Base", replacing any base taken from the schema.
		String configuredBaseClass = settings.baseClass(spec.className);
		if (configuredBaseClass != null) {
			spec.baseClassName = StringUtility.afterLast(configuredBaseClass, ".");
			spec.imports.add(configuredBaseClass);
		}
		String interfaces = settings.interfaces(spec.className);
		if (interfaces != null) {
			// The configured value is added as a single entry, whatever it contains.
			spec.interfaces.add(interfaces);
		}
		
		// inject all the attributes off the main complex type...
		dumpAttrs(spec, cmplxType);
		
		Choice choice = cmplxType.getChoice();
		if (choice != null) {
			createClassElements(spec, choice, false);
		}
		
		Sequence sequence = cmplxType.getSequence();
		if (sequence != null) {
			createClassElements(spec, sequence, false);
		}
	}


	private void injectGroupRef(ClassSpec spec, String name, boolean collection) {
		Group grp = schema.getGroup(name);
		injectGroupDef(spec, grp, collection);
	}

	
	/**
	 * A group that is itself a ref is followed to its definition before its particles are merged.
	 * Choice comes first, then sequence, then all, which fixes the order of variables in the spec.
	 * Inside a repeating particle, the group's members are collections.
	 */
	private void injectGroupDef(ClassSpec spec, Group grp, boolean collection) {
		if (grp.getRef() != null) {
			injectGroupRef(spec, grp.getRef(), collection);
		} else {
			createClassElements(spec, grp.getChoice(), collection);
			createClassElements(spec, grp.getSequence(), collection);
			
			// create spec for all ...
			createClassAll(spec, grp.getAll(), collection);
		}
	}
	
	/**
	 * A null base leaves any base class already in the spec unchanged.
	 */
	private void initSimpleClass(ClassSpec spec, String clsName, String baseName) {
		spec.className = clsName;
		if (baseName != null) {
			spec.baseClassName = baseName;
		}
	}
	
	/**
	 * The built-in check takes the part after ':', converts it with asClassName and tries
	 * SimpleTypes.valueOf. Success means a text class, and the value is discarded.
	 * IllegalArgumentException means a schema type that becomes the superclass. With no base at
	 * all, the spec is left untouched.
	 */
	private void initSimpleClass(ClassSpec spec, String clsName, Extension extn) {
		String xtnBase = extn.getBase();
		if (xtnBase != null) {
			try {
				SimpleTypes.valueOf(StringUtility.asClassName(StringUtility.after(xtnBase, ":"))); // toss value
				
				initStringClass(spec, clsName);
			} catch(IllegalArgumentException e) {
				String baseName = getClassName(xtnBase, true);
				initSimpleClass(spec, clsName, baseName);
			}
		}
	}


	/**
	 * Enumerations win over a pattern, and a pattern wins over a plain restriction, so a
	 * restriction with both values and a pattern becomes an enum.
	 */
	private void createRestriction(ClassSpec spec, Restriction r, String clsName) {
		
		if (r.getEnumerations().size() > 0) {
			createEnum(spec, clsName, r);
		} else if (r.getPattern() != null) {
			initStringClass(spec, clsName);
		} else {
			Sequence seq = r.getSequence();
			String base = r.getBase();
			
			// A restriction with no particle sequence of its own subclasses its base, unless that
			// is built in, such as xs:anyType. If it declares a sequence, the content is inlined
			// instead, so no base class is set.
			String baseName = (seq == null && base != null && schema.getComplexType(StringUtility.after(base, ":")) != null)
				? getClassName(StringUtility.after(base, ":"), true) : null;
			initSimpleClass(spec, clsName, baseName);

			// Inject the restricted item into the mix.
			dumpAttrs(spec, r);
			
			// Inject the base complex type too...
			if (base != null) {
				ComplexType baseType = schema.getComplexType(base);
				if (baseType != null) {
					// Adds only the base type's attributes that the restriction does not redeclare
					// by name. If the restriction declares "id" and the base declares "id" and
					// "name", only "name" is added. Those of the base's complex-content extension
					// follow.
					dumpNewAttrs(spec, r, baseType);
					ComplexContent content = baseType.getComplexContent();
					if (content != null) {
						Extension ex = content.getExtension();
						if (ex != null) {
							dumpNewAttrs(spec, r, ex);
						}
					}
				}
			}

			if (seq != null) {
				createClassElements(spec, seq, false);
			}
		}
	}
	
	/**
	 * generateCode calls this only for simple types whose restriction has enumerations, so the
	 * restriction is present here.
	 */
	private void createSimpleType(SimpleType simpleType) throws IOException {
		String clsName = getClassName(simpleType.getName(), true);
		ClassSpec spec = initClassSpec(simpleType.getAnnotation());
		createEnum(spec, clsName, simpleType.getRestriction());
		spec.write();
	}
	/**
	 * Each enumeration value becomes a constant named by asSafeIdentifier, with the value's own
	 * documentation when it has any; the index loop runs over the collection's size using
	 * getEnumeration(i).
	 */
	private void createEnum(ClassSpec spec, String clsName, Restriction r) {
		spec.type = ClassType.Enum;
		spec.className = clsName;
		Collection<Enumeration> ec = r.getEnumerations();
		
		for (int i=0; i < ec.size(); i++) {
			Enumeration en = r.getEnumeration(i);
			String jd = null;
			if (en.getAnnotation() != null && en.getAnnotation().getDocumentation() != null)
				jd = en.getAnnotation().getDocumentation().getDocumentation();
			
			String name = StringUtility.asSafeIdentifier(en.getValue(), null);
			
			spec.addVariable(name, new VarSpec(jd, name));
		}
	}
	
	/**
	 * The text variable is a single String named "text" and is never a collection.
	 */
	private void initStringClass(ClassSpec spec, String clsName) {
		spec.className = clsName;
		
		VarSpec var = new VarSpec("text", "String", CollectionType.none);
		spec.addVariable(var.name, var);
	}

	
	/**
	 * The collection flag only ever turns on: once an enclosing particle repeats, members with no
	 * maxOccurs of their own become collections. Within a sequence, its elements come first, then
	 * its choice, nested sequences and group.
	 */
	void createClassElements(ClassSpec spec, Sequence sequence, boolean collection) {
		if (sequence != null) {
			collection = collection || isMultiple(sequence.getMaxOccurs());
			createClassElements(spec, sequence.getElements(), collection);
			createClassElements(spec, sequence.getChoice(), collection);
			
			// Merge sequence variables into this parent class.
			createClassSequences(spec, sequence.getSequences(), collection);
			
			
			// add all grouped elements
			createClassGroup(spec, sequence.getGroup(), collection);
		}
	}
	
	void createClassSequences(ClassSpec spec, Collection<Sequence> sequences, boolean collection) {
		for (Sequence sequence : sequences) { 
			createClassElements(spec, sequence, collection);
		}
	}

	
	void createClassGroups(ClassSpec spec, Collection<Group> groups, boolean collection) {
		for (Group group : groups) {
			createClassGroup(spec, group, collection);
		}
	}
	void createClassGroup(ClassSpec spec, Group group, boolean collection) {
		if (group != null) {
			injectGroupDef(spec, group, collection);
		}
	}
	void createClassAll(ClassSpec spec, All all, boolean collection) {
		if (all != null) {
			createClassElements(spec, all.getElements(), collection);
		}
	}
	
	void createClassAny(ClassSpec spec, Collection<Any> any, boolean collection) {
		System.err.println("The 'any' schema directive is not handled");
	}
	
	/**
	 * Adds variables in this order: direct elements, groups, nested choices, nested sequences,
	 * then wildcards. A choice with maxOccurs above one marks all its members as collections.
	 */
	void createClassElements(ClassSpec spec, Choice choice, boolean collection) {
		if (choice != null) {
			collection |= isMultiple(choice.getMaxOccurs());
			
			createClassElements(spec, choice.getElements(), collection);
			
			createClassGroups(spec, choice.getGroups(), collection);
			
			createClassChoices(spec, choice.getChoices(), collection);
			
			createClassSequences(spec, choice.getSequences(), collection);
			
			// process the 'any' keyword...
			createClassAny(spec, choice.getAnys(), collection);
			
		}
	}


	/**
	 * An element with no type first gets a nested class when it has an anonymous complex type;
	 * every element then gets an accessor variable.
	 */
	void createClassElements(ClassSpec spec, Collection<Element> elements, boolean collection) {
		if (elements == null) 
			return;
				
		for (Element element : elements) {
			if (element.getType() == null) {
				createInlineTypedef(spec, element); 
			}
			
			createAccessors(spec, element, collection);
		}
	}
	
	void createClassChoices(ClassSpec spec, Collection<Choice> choices, boolean collection) {
		if (choices == null) 
			return;
		
		for (Choice choice : choices) {
			createClassElements(spec, choice, collection);
		}
	}
	
	/**
	 * When the choice itself repeats, the whole choice becomes one list variable named after its
	 * first element, so the choice needs at least one element. commonBaseType gives null here, so
	 * that list is typed Object. Otherwise each member gets its own accessor.
	 */
	void createClassChoiceElement(ClassSpec spec, Choice choice, boolean collection) {
		CollectionType type = collectionTypeHelper(collection, choice);
		if (type != CollectionType.none) {
			String typeName = commonBaseType(choice.getElements());
			if (typeName == null) {
				typeName = "Object";
			}
			
			String varName = StringUtility.asSafePropertyName(choice.getElements().iterator().next().getName());
			VarSpec var = new VarSpec(varName, typeName, CollectionType.list);
			spec.addVariable(var.name, var);
		} else {
			collection |= isMultiple(choice.getMaxOccurs());
			for (Element element : choice.getElements()) {
				createAccessors(spec, element, collection);
			}
		}
	}
	
	
	/**
	 * Null means no repetition. "unbounded" or a number above one counts as multiple, so "2" gives
	 * true and "1" gives false. Any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	private boolean isMultiple(String maxOccurs) {
		return maxOccurs != null && (maxOccurs.equals("unbounded") || Integer.parseInt(maxOccurs) > 1);
	}
	
	/**
	 * baseAttrs are the attributes already declared and allAttrs the ones to merge in; names are
	 * compared after both sides are resolved through refs.
	 */
	void dumpNewAttrs(ClassSpec spec, Attributed baseAttrs, Attributed allAttrs) {
		Collection<Attribute> newAttrs = allAttrs.getAttributes();
		ArrayList<Attribute> attrs = new ArrayList<Attribute>(newAttrs);
		
		ArrayList<Attribute> basicAttrs = new ArrayList<Attribute>(baseAttrs.getAttributes());
		
		// run linear search on the attributes, I expect only a few...
		for (Attribute attr : attrs) {
			attr = resolveAttribute(attr);
			if (attr == null)
				continue;
			
			boolean exists = false;
			for (Attribute existingAttr : basicAttrs) {
				existingAttr = resolveAttribute(existingAttr);
				
				// An existing ref that cannot be resolved matches nothing.
				if (existingAttr != null && attr.getName().equals(existingAttr.getName())) {
					exists = true;
					break;
				}
			}
			
			// If it's not the same as an existing one, then utilize it.
			if (!exists)
				createAccessors(spec, attr);
		}
		
		Collection<AttributeGroup> attrGroups = baseAttrs.getAttributeGroups();
		if (attrGroups.size() > 0) {
			throw new UnsupportedOperationException("This bit of code has yet to be implemented");
		}
		
		// A wildcard map is added only when the merged side has anyAttribute and the declared side
		// does not, so dumpAttrs has not already added one for it.
		if (allAttrs.getAnyAttribute() != null && baseAttrs.getAnyAttribute() == null) {
			createAnyAttr(spec);
		}
	}
	
	/**
	 * Adds plain attributes first, then attribute groups, resolving refs and skipping any that are
	 * missing, then one map for an attribute wildcard.
	 */
	void dumpAttrs(ClassSpec spec, Attributed attrs) {		
		for (Attribute attr : attrs.getAttributes()) {
			
			attr = resolveAttribute(attr);
			// A ref that cannot be resolved is skipped, as a group ref is below.
			if (attr == null)
				continue;
			
			createAccessors(spec, attr);
		}
		
		for (AttributeGroup ag : attrs.getAttributeGroups())
		{
			if (ag.getRef() != null)
			{
				ag = schema.getAttributeGroup(ag.getRef());
				if (null == ag)
					continue;	// bail
			}
			createAccessors(spec, ag);
		}
		AnyAttribute anyAttr = attrs.getAnyAttribute();
		if (anyAttr != null) {
			createAnyAttr(spec);
		}
	}

	/**
	 * The wildcard map is registered under a fixed key, so each class holds at most that one entry
	 * whatever number of calls reach it. It is keyed by String and holds AttributeValue, whose
	 * import is added.
	 */
	private void createAnyAttr(ClassSpec spec) {
		spec.addVariable("this is any attribute", new VarSpec("Place holder for additional, arbitrary attributes", "_attributeValue", "String", 
				"AttributeValue", CollectionType.map));
		spec.addImport(AttributeValue.class.getName());
	}

	private String getAttributeName(Attribute attr) {
		return attr.getName();
	}
	
	/**
	 * An attribute without a type is a String unless it has an inline simple type. A named inline
	 * type gives asClassName of its name, with no suffix stripping or override. An anonymous one
	 * with values gives name + "Enum", such as "colorEnum". That matches the nested enum built by
	 * createInlineTypedef.
	 */
	private String getAttributeTypeName(Attribute attr) {
		String type = attr.getType();
		
		if (type == null) {
			if (attr.getSimpleType() == null) {
				// no type given...
				return "String";
			} else {
    			type = attr.getSimpleType().getName();
    			if (type == null) {
    				// anonymous type: an enumeration, or else its restriction base
    				if (attr.getSimpleType().getRestriction().getEnumerations().size() < 1)
    					return condenseSimpleTypeToJavaType(attr.getSimpleType().getRestriction().getBase());
    				return getClassName(attr.getName() + "Enum", true);
    			}
    			return StringUtility.asClassName(type);
			}
		} 
		
		return condenseSimpleTypeToJavaType(type);
	}
	
	/**
	 * A named simple type with enumerations becomes its own enum class. Otherwise its restriction
	 * base is used, or the raw name when no simple type exists. The prefix before ':' is dropped
	 * and the remainder is looked up in SimpleTypes, whose Java type is used as it is. An unknown
	 * base throws IllegalStateException.
	 */
	private String condenseSimpleTypeToJavaType(String typeName) {
		// The schema lookup uses the name as given, prefix included, so "xs:int" is not found
		// there. It falls through to the SimpleTypes lookup of asClassName("int").
		SimpleType simp = schema.getSimpleType(typeName);
		String type;
		if (simp != null) {
			if (simp.getRestriction().getEnumerations().size() > 0) {
				return getClassName(typeName, true);
			}
			type = simp.getRestriction().getBase();
		} else {
			type = typeName;
		}
		type = StringUtility.asClassName(StringUtility.after(type, ":"));				
		try {
			return SimpleTypes.valueOf(type).javaType();
		} catch(IllegalArgumentException e) {
			throw new IllegalStateException("wtf??", e);
		}
	}

	
	/**
	 * Only an untyped attribute with an anonymous, enumerated simple type gets a nested enum. Its
	 * class name is attribute name + "Enum", the same one getAttributeTypeName returns for the
	 * variable.
	 */
	private void createInlineTypedef(ClassSpec parent, Attribute attr) {
		SimpleType t = attr.getSimpleType();
		if (attr.getType() != null || t == null || t.getName() != null || t.getRestriction().getEnumerations().size() < 1) {
			// this is a type that should already be defined...right? Or no enumeration at all.
			return;
		}
		
		String typeName = getClassName(attr.getName() + "Enum", true);
		ClassSpec spec = initClassSpec(attr.getAnnotation());
		
		// create the enum class in the parent's context.
		createEnum(spec, typeName, t.getRestriction());
		
		parent.inlineClasses.put(typeName, spec);		
	}
	
	/**
	 * Only an untyped element with an anonymous complex type gets a nested class. Its name comes
	 * from asClassName alone, with no settings override, and equals the type name that
	 * createAccessors gives such an element.
	 */
	private void createInlineTypedef(ClassSpec parent, Element element) {
		ComplexType t = element.getComplexType();
		if (element.getType() != null || t == null || t.getName() != null) {
			// this is a type that should already be defined...right?
			return;
		}
		
		String typeName = StringUtility.asClassName(element.getName());
		String baseTypeName = StringUtility.asClassName(element.getType());
		
		// create the the spec for the class and inject it in the parent.
		ClassSpec spec = initClassSpec(element.getAnnotation());
		createClassHelper(spec, typeName, baseTypeName, element);
		parent.inlineClasses.put(typeName, spec);		
	}
	
	/**
	 * Attributes are never collections; the variable is added before any inline enum class that
	 * its type refers to.
	 */
	private void createAccessors(ClassSpec spec, Attribute attr) {
		String attrName = getAttributeName(attr);
		String typeName = getAttributeTypeName(attr);
		String propName = StringUtility.asSafePropertyName(attrName);
		String methodSuffix = StringUtility.asClassName(attrName);
		
		String defValue = attr.getDefault();
		// A default takes priority: default="5" gives "5" and not fixed. Fixed="x" with no default
		// gives "x" and marks the value fixed.
		boolean fixed = false;
		if (defValue == null)
		{
			defValue = attr.getFixed();
			if (defValue != null)
				fixed = true;
		}
		createAccessors(spec, attr.getAnnotation(), methodSuffix, typeName, typeName, propName, CollectionType.none, defValue, fixed);
		
		createInlineTypedef(spec, attr);
	}

	/**
	 * Returns the global declaration for a ref and the attribute itself otherwise; a missing ref
	 * prints a message and yields null, which callers skip.
	 */
	Attribute resolveAttribute(Attribute attr) {
		if (attr.getRef() != null) {
			String refName = attr.getRef();
			attr = schema.getAttribute(refName);
			if (attr == null) {
				System.err.println("Referenced attribute not found: '" + refName + "'");
				return null;
			}
		}
		return attr;
	}
	
	/**
	 * Walks nested attribute groups recursively, a ref followed to its definition. A cycle of
	 * nested groups would recurse without end.
	 */
	private void createAccessors(ClassSpec spec, AttributeGroup grp) {
		for (Attribute attr : grp.getAttributes()) {
			attr = resolveAttribute(attr);
			if (attr == null)
				continue;
			createAccessors(spec, attr);
		}
		
		// A nested group ref with no definition is skipped silently, unlike a missing attribute
		// ref.
		for (AttributeGroup group : grp.getAttributeGroups()) {
			if (group.getRef() != null)
				group = schema.getAttributeGroup(group.getRef());
			if (group != null)
				createAccessors(spec, group);
		}
	}

	/**
	 * Works out the variable's type, name and method suffix from a ref, a named type, an inline
	 * complex type or nothing, which means String. A ref element borrows the referenced element's
	 * documentation when it has none of its own, so the ref must exist in the schema.
	 */
	private void createAccessors(ClassSpec spec, Element element, boolean collection) {
		String typeName, varName, methodSuffix, ref = element.getRef();
		
		Annotation docs = element.getAnnotation();
		
		if (ref != null) {
			typeName = StringUtility.asClassName(ref);
			varName = StringUtility.asSafePropertyName(ref);
			methodSuffix = typeName;
			
			if (docs == null) {
				docs = schema.getElement(ref).getAnnotation();
			}
		} else if (element.getType() != null) {
			// A simple type of the schema is held as its enum or Java type. Another prefixed type
			// that is no complex type of the schema, such as "xs:int", is treated as a built-in and
			// converted to its Java type. An unknown built-in makes valueOf throw
			// IllegalArgumentException.
			String localType = StringUtility.after(element.getType(), ":");
			if (schema.getSimpleType(localType) != null) {
				typeName = condenseSimpleTypeToJavaType(localType);
			} else if (element.getType().indexOf(':') >= 0 && schema.getComplexType(localType) == null) {
				typeName = SimpleTypes.valueOf(StringUtility.asClassName(localType)).javaType();
			} else {
				typeName = getClassName(localType, true);
			}
			varName = StringUtility.asSafePropertyName(element.getName());
			methodSuffix = StringUtility.asClassName(element.getName());
		} else if (element.getComplexType() != null) {
			typeName = StringUtility.asClassName(element.getName());
			varName = StringUtility.asSafePropertyName(element.getName());
			methodSuffix = typeName;
		} else {
			typeName = "String";
			varName = StringUtility.asSafePropertyName(element.getName());
			methodSuffix = StringUtility.asClassName(element.getName());
		}
		
		// A collection type override is fully qualified: "a.b.Item" is imported and "Item" becomes
		// the type of the collection's members.
		String collectedType = settings.collectionTypeOverride(typeName);
		if (collectedType == null) {
			collectedType = typeName; // default to the class type.
		} else {
			spec.imports.add(collectedType);
			collectedType = collectedType.substring(collectedType.lastIndexOf('.') + 1);
		}
		
		createAccessors(spec, docs, methodSuffix, typeName, collectedType, varName,
				collectionTypeHelper(collection, element), null, false);
		
	}
	
	/**
	 * The collection type passed in is non-null even for attributes, which pass none, so the
	 * settings' default size is looked up for every variable that has no default value.
	 */
	private void createAccessors(ClassSpec spec, Annotation annotation, String methodSuffix, 
			String typeName, String collectedTypeName, String varName, CollectionType ct, String defaultValue, boolean fixed) {
		String jd = null;
		if (annotation != null &&
				annotation.getDocumentation() != null &&
				annotation.getDocumentation().getDocumentation() != null) {
			jd =  annotation.getDocumentation().getDocumentation();
		}
		
		if (ct != null && defaultValue == null) {
			defaultValue = settings.collectionDefaultSize(varName);
		}
		
		VarSpec var = new VarSpec(jd, varName, methodSuffix, typeName, collectedTypeName, ct, defaultValue, fixed);
		spec.addVariable(var.name, var);						
	}
	
	
	/**
	 * A collection type from the settings, looked up by ref or else by name, overrides the
	 * occurrence rules; its text must match a CollectionType constant, or valueOf throws
	 * IllegalArgumentException.
	 */
	private CollectionType collectionTypeHelper(boolean collection, Element e) {
		
		if (e.getRef() != null) {
			String s = settings.collectionType(e.getRef());
			if (s != null) {
				return CollectionType.valueOf(s);
			}
		} else if (e.getName() != null) {
			String s = settings.collectionType(e.getName());
			if (s != null) {
				return CollectionType.valueOf(s);
			}
		}
		
		return collectionTypeHelper(collection, (BaseOccurs) e);
	}

	/**
	 * An enclosing repeating particle gives a default max of 100, but the element's own maxOccurs
	 * replaces it. In an unbounded sequence, an element with no maxOccurs becomes a list, and one
	 * with maxOccurs="1" stays single. A repeating element whose type requires a "name" attribute
	 * becomes a map.
	 */
	private CollectionType collectionTypeHelper(boolean collection, BaseOccurs occurs) {
		int max = collection ? 100 :
			1;
		
		String s = occurs.getMaxOccurs();
		if (s != null) {
			if (s.equals("unbounded")) {
				max = Integer.MAX_VALUE;
			} else {
				max = Integer.parseInt(s);
			}
		}
		if (max <= 1) {
			return CollectionType.none;
		}
		
		if (occurs instanceof Element 
				&& hasProperty((Element)occurs, "name", "required")) {
			return CollectionType.map;
		}
		
		return CollectionType.list;
	}

	
	/**
	 * Follows a ref to its declaration, then a named complex type, which decides alone. Otherwise
	 * it checks the inline complex type. A type name not found as a complex type falls through to
	 * the inline check.
	 */
	private boolean hasProperty(Element e, String propName, String use) {
		if (e.getRef() != null) {
			String refName = e.getRef();
			Element def = schema.getElement(refName);
			return hasProperty(def, propName, use);
		}
		if (e.getType() != null) {
			if (e.getName().equals(e.getType())) {
				System.err.println("Type == Name: " + e.getName());
			}
			ComplexType def = schema.getComplexType(e.getType());
			if (def != null) {
				return hasProperty(def, propName, use);
			}
		}
		
		
		ComplexType cmplx = e.getComplexType();
		if (cmplx != null && hasProperty(cmplx, propName, use)) {
			return true;
		}
		
		return false;
	}

	/**
	 * An attribute declared directly on the extension or restriction decides the answer. Otherwise
	 * the base type is searched recursively, and a restriction with a base returns that search's
	 * result directly.
	 */
	private boolean hasProperty(ComplexContent content, String propName, String use) {
		if (content.getExtension() != null) {
			if (content.getExtension().getAttribute(propName) != null)
				return use == null || use.equals(content.getExtension().getAttribute(propName).getUse()); 
			
			String base = content.getExtension().getBase();
			ComplexType baseType = schema.getComplexType(base);
			if (hasProperty(baseType, propName, use)) {
				return true;
			}
		}
		if (content.getRestriction() != null) {
			if (content.getRestriction().getAttribute(propName) != null)
				return use == null || use.equals(content.getRestriction().getAttribute(propName).getUse());
			String base = content.getRestriction().getBase();
			if (base != null) {				
				return hasProperty(schema.getComplexType(base), propName, use);
			}
		}
		return false;
	}


	private boolean hasProperty(ComplexType t, String propName, String use) {
		// A built-in base such as xs:anyType is no complex type of the schema and declares none.
		if (t == null)
			return false;
		if (t.getAttribute(propName) != null)
			return use == null || use.equals(t.getAttribute(propName).getUse()); 
			
		return t.getComplexContent() != null && hasProperty(t.getComplexContent(), propName, use);
	}

	
	private String commonBaseType(Collection<Element> elements) {
		return null;
	}

	/**
	 * Null gives null. With isType set, "portType" becomes "port" first, and the override is
	 * looked up by that stripped name. An override is returned as written, without asClassName.
	 */
	private String getClassName(String name, boolean isType) {
		if (name == null) return null;
		
		if (collapse && isType && name.endsWith("Type")) {
			name = name.substring(0, name.length()-4);
		}
		String overrideName = settings.typeNameOverride(name);
		if (overrideName == null)
			return StringUtility.asClassName(name);
		
		return overrideName;
	}
	
	/**
	 * Returns the element's type as written, prefix included, or else the base of its inline
	 * complex type's simple or complex content, from the extension if present and otherwise the
	 * restriction.
	 */
	private String getBaseType(Element e) {
		if (e.getType() != null) {
			return e.getType();
		}
		if (e.getComplexType() != null) {
			if (e.getComplexType().getSimpleContent() != null) {
				if (e.getComplexType().getSimpleContent().getExtension() != null) {
					return e.getComplexType().getSimpleContent().getExtension().getBase();
				} else {
					return e.getComplexType().getSimpleContent().getRestriction().getBase();
				}
			} else if (e.getComplexType().getComplexContent() != null) {
				if (e.getComplexType().getComplexContent().getExtension() != null) {
					return e.getComplexType().getComplexContent().getExtension().getBase();
				} else {
					return e.getComplexType().getComplexContent().getRestriction().getBase();
				}
			} 
		}
		// no type of its own, as for an abstract head: no base type
		return null;
	}

	
	/**
	 * Property table of generated mappings: addClassMapping("Foo", "Bar") stores
	 * element.Foo.instanceName=Bar, and addMethodMapping stores element.Foo.methodName the same
	 * way.
	 */
	private class GenFile extends Properties {
		
		public GenFile() {
		}
		
		public GenFile(String path) throws IOException {
			load(new FileInputStream(path));
		}
		
		public void addClassMapping(String elementName, String className) {
			put("element." + elementName + ".instanceName", className);
		}

		public void addMethodMapping(String elementName, String methodName)
		{
			put("element." + elementName + ".methodName", methodName);
		}
		
	}
		

}
