package ca.renronor.maws;

/**
 * An item that may be searched and which is also a value.
 */
public class ValueSearchable implements Searchable {
	/**
	 * path names the field the value belongs to.
	 */
	public String path;
	public Object value;
	
	public ValueSearchable(String path, Object value){
		this.path = path;
		this.value = value;
	}
}
