package xmc.core.schemata.gen;

/**
 * How a variable is held in the generated class: asJava gives the concrete field type,
 * asGenericJava the interface type returned by the getter for all entries.
 */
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
			return "ArrayList<" + subtype + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "List<" + subtype + ">";
		}
	},
	map
	{
		@Override
		public String asJava(String subtype)
		{
			return "HashMap<String, " + subtype + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "Map<String, " + subtype + ">";
		}
	},
	/**
	 * Stored as a map keyed by String, but exposed only as the collection of its values.
	 */
	mappedCollection
	{
		@Override
		public String asJava(String subtype)
		{
			return "HashMap<String, " + subtype + ">";
		}

		@Override
		public String asGenericJava(String subtype)
		{
			return "Collection<" + subtype + ">";
		}
	};

	public abstract String asJava(String subtype);

	public abstract String asGenericJava(String subtype);
}
