/*
 * Serializable pairing of a DatabasePath with an XPath string; both are fixed at construction and
 * only read afterwards.
 */
package xmc.core.schemagen;

import java.io.Serializable;

public class Assignment implements Serializable {
	private DatabasePath dbPath;
	private String xpath;
	
	public Assignment(DatabasePath dbPath, String xpath) {
		this.dbPath = dbPath;
		this.xpath = xpath;
	}

	/**
	 * @return Returns the dbPath.
	 */
	public DatabasePath getDbPath() {
		return dbPath;
	}
	
	/**
	 * @return Returns the xpath.
	 */
	public String getXpath() {
		return xpath;
	}
}
