package ca.renronor.maws.export;

import ca.renronor.maws.Config;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.SearchCols;
import ca.renronor.maws.SearchRequest;
import ca.renronor.maws.SearchResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Export the games matched by the search request to a CSV file
 */
public class CSVExporter {
	/**
	 * Used only when config switches on no export column.
	 */
	public static final String[] DEFAULT_CSV_FIELDS = new String[]{"name", "description", "cloneof", "manufacturer", "year", "genre", "category"};
	
	public static ArrayList<SearchCols.FieldInfo> exportFields;

	// export fields from config, falling back to defaults
	static {
		ArrayList<String> exportPaths = new ArrayList<String>();
		Collection<SearchCols.FieldInfo> infos = SearchCols.getAllFields();
		String path;
		for (SearchCols.FieldInfo info : infos){
			path = info.path;
			if (Config.getBoolean("export", path)) exportPaths.add(path);
		}
		if (exportPaths.size() < 1) setExportFields(DEFAULT_CSV_FIELDS);
		else setExportFields(exportPaths.toArray(new String[exportPaths.size()]));
	}
	
	private static void setExportFields(String[] paths){ exportFields = SearchCols.toList(paths); }
	
	private BufferedWriter w;

	
	/**
	 * A value holding a comma, quote or line break is quoted, its quotes doubled, as CSV does.
	 * A file that cannot be written throws UncheckedIOException.
	 */
	public CSVExporter(SearchRequest request, File destFile){
		// create a new search object where the export fields replace the requested fields
		SearchRequest newSearch = new SearchRequest(exportFields, request);
		
		// get all games associated
		SearchResult result = DataAccess.da.search(newSearch);
		String col;
		try {
			w = new BufferedWriter(new FileWriter(destFile));
			for (Object[] cols : result.data){
				for (int i=0; i<cols.length; i++){
					// A null cell becomes an empty column, so every row keeps the same number of
					// commas.
					col = (cols[i] == null ? "" : cols[i].toString());
					if (col.indexOf(',') >= 0 || col.indexOf('"') >= 0 || col.indexOf('\n') >= 0 || col.indexOf('\r') >= 0)
						col = "\"" + col.replace("\"", "\"\"") + "\"";
					if (i > 0) w.write(",");
					w.write(col);
				}
				w.write("\n");
			}
			w.close();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
