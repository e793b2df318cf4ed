package xmc.util.xml;

public interface StringCache {

	/**
	 * When this returns false, string assigners skip the cache.
	 */
	public boolean isCache();
	
	// Return the cached value
	public String get(String value);
	

}
