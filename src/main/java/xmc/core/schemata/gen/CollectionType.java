/*
 * Maps each collection kind to the Java type text used in generated code: asJava gives the
 * concrete field type, and asGenericJava gives the interface type returned by the get-all
 * accessor. Every kind except none boxes primitive element types through SimpleTypes.wrapperType.
 */
package xmc.core.schemata.gen;

import xmc.core.schemata.SimpleTypes;

enum CollectionType
{
	none
	{
		@Override
		public String asJava(String subtype)
		{
			return subtype;
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return subtype;
		}
	},
	list
	{
		@Override
		public String asJava(String subtype)
		{
			return "ArrayList<" + SimpleTypes.wrapperType(subtype) + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "List<" + SimpleTypes.wrapperType(subtype) + ">";
		}
	},
	map
	{
		@Override
		public String asJava(String subtype)
		{
			return "HashMap<String, " + SimpleTypes.wrapperType(subtype) + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "Map<String, " + SimpleTypes.wrapperType(subtype) + ">";
		}
	},
	/**
	 * Stored as a String-keyed HashMap like map, but its get-all accessor exposes only the values,
	 * e.g. Collection<Foo>.
	 */
	mappedCollection
	{
		@Override
		public String asJava(String subtype)
		{
			return "HashMap<String, " + SimpleTypes.wrapperType(subtype) + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "Collection<" + SimpleTypes.wrapperType(subtype) + ">";
		}
	};

	public abstract String asJava(String subtype);

	public abstract String asGenericJava(String subtype);
}
