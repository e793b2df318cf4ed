/*
 * Writes an XSD file for the class of a given object by reflection. The constructor sets the
 * target namespace and then calls generateElement at once, so the file is written during
 * construction. generateElement opens baseDir/<class name>.xsd and writes an xs:schema root
 * holding one xs:element with a complexType. Each declared field goes to emitField, which maps the
 * field's type to an attribute or element. The Schema, Element and ComplexType model objects are
 * filled in alongside, but all output goes directly through XMLWriter.
 */
package xmc.util.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashSet;

import xmc.core.schemata.model.ComplexContent;
import xmc.core.schemata.model.ComplexType;
import xmc.core.schemata.model.Element;
import xmc.core.schemata.model.Schema;
import xmc.util.ClassHierIterator;
import xmc.util.XMLWriter;

/**
 * Generates XSD schema from POJOs
 */
public class SchemaGenerator
{
	/**
	 * Fully qualified type names treated as collections; isCollection compares each one against
	 * the names along a type's class hierarchy.
	 */
	private static final HashSet<String> collectionClassBases = new HashSet<String>();
	private String baseDir;
	private Schema schema = new Schema();

	public SchemaGenerator(Object rootClass, String baseDir, String schemaNamespace)
			throws IOException
	{
		this.baseDir = baseDir;
		schema.setTargetNamespace(schemaNamespace);
		generateElement(rootClass);
	}

	protected void generateElement(Object obj) throws IOException
	{
		// The class comes from the runtime object, so passing a Class instance describes
		// java.lang.Class itself.
		Class<?> cls = obj.getClass();
		String name = cls.getName();
		// The output file in baseDir is named after the class with an ".xsd" suffix.
		XMLWriter writer = new XMLWriter(new FileWriter(new File(baseDir, name + ".xsd")), true);
		writer.startElement("xs:schema");
		writer.addAttribute("xmlns", schema.getTargetNamespace());
		writer.addAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
		writer.addAttribute("targetNamespace", schema.getTargetNamespace());
		writer.addAttribute("elementFormDefault", "qualified");
		writer.addAttribute("attributeFormDefault", "unqualified");
		writer.addAttribute("version", "1");
		Element element = new Element();
		ComplexType complexType = new ComplexType();
		ComplexContent complexContent = new ComplexContent();
		element.setName(name);
		element.setComplexType(complexType);
		complexType.setComplexContent(complexContent);


		writer.startElement("xs:element");
		// The element name is the fully qualified class name, dots included, for example
		// "com.x.Foo".
		writer.addAttribute("name", name);
		// The fields are attributes, which sit directly in the complexType.
		writer.startElement("xs:complexType");
		// getDeclaredFields covers private and static fields of this class only, not inherited
		// ones.
		Field[] fields = cls.getDeclaredFields();

		for(Field field : fields)
		{
			Class<?> type = field.getType();
			// A type that is none of collection, array, enum, interface or primitive writes
			// nothing. A String field, for example, falls through every branch and produces no
			// output.
			emitField(writer, field.getName(), type, false);
			// primitive and array types have no package
			if (type.getPackage() != null && type.getPackage().getName().equals("java.util"))
			{
			}
			if (type.isArray())
			{
				type.getComponentType();
			}
			else if (type.isEnum())
			{
			}
			else if (type.isInterface())
			{
			}
			else if (type.isPrimitive())
			{
			}
		}
		cls.getDeclaredMethods();
		writer.endElement("xs:complexType");
		writer.endElement("xs:element");

		writer.endElement("xs:schema");
		writer.close();
	}

	protected void emitField(XMLWriter writer, String name, Class type, boolean collection)
	{
		if (isCollection(type))
		{
			writer.startElement("xs:element");
			writer.addAttribute("ref", getName(type));
			writer.addAttribute("minOccurs", "0");
			writer.addAttribute("maxOccurs", "unbounded");
			writer.endElement("xs:element");
		}
		else if (type.isArray())
		{
			Class<?> componentType = type.getComponentType();
			// Arrays recurse on their component type, so an int[] field becomes a plain attribute
			// named after the field; the collection flag is not consulted.
			emitField(writer, name, componentType, true);
		}
		else if (type.isEnum())
		{
			writer.startElement("xs:attribute");
			writer.addAttribute("name", name);
			writer.startElement("xs:simpleType");
			writer.startElement("xs:restriction");
				writer.addAttribute("base", "xs:string");
				Object[] enumConstants = type.getEnumConstants();
				for(Object constant : enumConstants)
				{
					// One enumeration entry per constant, using Enum.name() so the allowed value
					// is the constant's declared identifier.
					writer.element("xs:enumeration", "value", ((Enum<?>) constant).name());
				}
			writer.endElement("xs:restriction");
			writer.endElement("xs:simpleType");
			writer.endElement("xs:attribute");
		}
		else if (type.isInterface())
		{
			writer.startElement("xs:element");
			writer.addAttribute("name", getName(type));
			// Both the element name and its type are the interface's fully qualified name.
			writer.addAttribute("type", getName(type));
			writer.endElement("xs:element");
		}
		else if (type.isPrimitive())
		{
			// The attribute gets no type, so under XSD rules it accepts any simple value.
			writer.startElement("xs:attribute");
			writer.addAttribute("name", name);
			writer.endElement("xs:attribute");
		}
	}

	protected String getName(Class c)
	{
		return c.getName();
	}

	protected boolean isCollection(Class type)
	{
		for(String collectionClassBase : collectionClassBases)
		{
			if (is(type, collectionClassBase))
				return true;
		}
		return false;
	}

	protected boolean is(Class type, String typeName)
	{
		// Compares names for each class that ClassHierIterator yields, starting with type itself.
		ClassHierIterator hier = new ClassHierIterator(type);
		while(hier.hasNext())
		{
			Class current = hier.next();
			if (current.getName().equals(typeName))
				return true;
		}
		return false;
	}
}
