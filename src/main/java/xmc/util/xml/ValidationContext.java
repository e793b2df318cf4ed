package xmc.util.xml;

/**
 * A node in the chain of objects being validated.
 */
public interface ValidationContext {
	// Return the data object being examined.
	public Object getData();
	
	// Returns the parent of this object.
	public ValidationContext getParent();
	
	public String getSourceFilename();
}
