package xmc.core.schemagen;

import java.io.Serializable;

/**
 * Full location of a column, from database down to column name; any part may be null.
 */
public class DatabasePath implements Serializable {
	private String database;
	private String catalog;
	private String schema;
	private String table;
	private String column;
	
	public DatabasePath(String database, String catalog, String schema, String table, String column) {
		this.database = database;
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.column = column;
	}
	
	@Override
	public String toString() {
		// The separator after catalog has no space, unlike the others.
		return "DatabasePath[" + database + "; " + catalog + ";" +
				schema + "; " + table + "; " + column + "]";
	}
	
	/**
	 * @return Returns the database.
	 */
	public String getDatabase() {
		return database;
	}

	/**
	 * @return Returns the catalog.
	 */
	public String getCatalog() {
		return catalog;
	}
	
	/**
	 * @return Returns the schema.
	 */
	public String getSchema() {
		return schema;
	}
	
	/**
	 * @return Returns the table.
	 */
	public String getTable() {
		return table;
	}
	
	/**
	 * @return Returns the column.
	 */
	public String getColumn() {
		return column;
	}
}
