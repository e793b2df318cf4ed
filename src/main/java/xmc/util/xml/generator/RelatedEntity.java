/*
 * Links a child Entity to its parent with occurrence bounds starting at exactly one.
 */
package xmc.util.xml.generator;

public class RelatedEntity
{
	Entity entity;
	int min = 1;
	int max = 1;

	public RelatedEntity(Entity e)
	{
		entity = e;
	}

	public Entity entity()
	{
		return entity;
	}

	public int max()
	{
		return max;
	}

	public int min()
	{
		return min;
	}

}
