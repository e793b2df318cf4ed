/*
 * Holds the static registry of result columns and request fields, and the named searches built
 * from them. The static block first registers every result field and request field, and only then
 * resolves path lists through toList and requestToList, since both look paths up in those maps.
 * Result columns come from the "search" config flags, or from a default set when none is set. The
 * "Simple" and "Deluxe" searches are added before loadConfig, so saved searches of the same name
 * replace them. copyTo hands an editor copies of the named searches, and copyFrom writes the
 * edited map back and into config.
 */
package ca.renronor.maws;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SearchCols {
	
	// public available tables and columns
	
	public static class FieldInfo {
		public String path, name, widest;
		
		public FieldInfo(String path, String name, String widest){
			this.path = path;
			this.name = name;
			this.widest = widest;
		}
	}
	
	/**
	 * Two-argument addReq gives list, while text and enumeration are always passed explicitly.
	 */
	public enum SearchType {list, text, enumeration};
	public static class RequestField {
		public String path, name;
		public SearchType prefType;
		
		public RequestField(String path, String name, SearchType prefType){
			this.path = path;
			this.name = name;
			this.prefType = prefType;
		}
	}
	
	// fields pre-selected for search results
	public static ArrayList<FieldInfo> searchResultFields = new ArrayList<FieldInfo>();
	
	// fields pre-selected for request
	public static ArrayList<RequestField> deluxeRequestFields = new ArrayList<RequestField>();
	
	// pre-selected searches
	private static LinkedHashMap<String, ArrayList<RequestField>> configuredSearches = new LinkedHashMap<String, ArrayList<RequestField>>();
	
	// implementation
	
	private static LinkedHashMap<String, FieldInfo> allResultFields = new LinkedHashMap<String, FieldInfo>();
	/**
	 * Keyed by path, which may join several paths with commas, as in "name,description".
	 */
	private static LinkedHashMap<String, RequestField> allRequestFields = new LinkedHashMap<String, RequestField>();
	
	static {
		// affects games table
		add("name", "Name", "wwwwwwww");
		add("description", "Description", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		add("sourcefile", "Driver", "wwwwwwwwww");
		add("manufacturer", "Manufacturer", "WWWWWWWWWWWWWWWWWWWWWW");
		add("cloneof", "Clone Of", "wwwwwwww");
		add("year", "Year", "8888?");
		add("versionAdded", "Version Added", "88888888");
		add("genre", "Genre", "WWWWWWWWWWWWWWWW");
		add("category", "Category", "WWWWWWWWWWWWWWWW");
		add("input.players", "Players", "WWWWWWWWWWWWWWWW");
		add("input.buttons", "Buttons", "WWWWWWWWWWWWWWWW");
		add("display.resolution", "Resolution", "8888x888");
		add("display.orientation", "Orientation", "horizontal");
		
		// tied to dipswitch entity
		add("dipswitch.name", "Dipswitch", "wwwwwwwwwwwwwwwwwwwwwwwwww");
		
		// get search results from config, falling back to defaults
		ArrayList<String> searchPaths = new ArrayList<String>();
		// Walks the keys in the order of the add calls, so the chosen columns keep that order
		// whatever order config holds them in.
		for (String path : allResultFields.keySet())
			if (Config.getBoolean("search", path)) searchPaths.add(path);
		// Reached when config enables no path at all.
		if (searchPaths.size() < 1)
			setSearchResults(new String[]{"name", "description", "manufacturer", "year", "versionAdded", "genre"});
		else setSearchResults(searchPaths.toArray(new String[searchPaths.size()]));
		
		
		// setup possible requestable attributes for all rows
		
		// text fields
		addReq("Name", "name", SearchType.text, false);
		// Passing false keeps the single Name and Description fields out of the Deluxe list, so
		// only the combined Name/Desc field appears there.
		addReq("Description", "description", SearchType.text, false);
		addReq("Name/Desc", "name,description", SearchType.text);
		addReq("History/Info", "history,info", SearchType.text);
		// enumerables
		addReq("Resource Type", "resourceType", SearchType.enumeration);
		addReq("Driver Status", "driver.status", SearchType.enumeration);
		// enumerable or text (for non-existent enumerable values)
		addReq("Year", "year");
		addReq("Genre", "genre");
		addReq("Category", "category");
		addReq("Mature", "mature", SearchType.enumeration);
		addReq("Version Added", "versionAdded");
		addReq("Manufacturer", "manufacturer");
		addReq("Driver", "sourcefile");
		addReq("Players", "input.players");
		addReq("Simultaneous Players", "maxSimPlrs");
		addReq("Alternating Players", "maxAltPlrs");
		addReq("Control", "input.control.typeWays");
		addReq("Buttons", "input.buttons");
		// orientation
		addReq("Display Type", "display.type");
		addReq("Orientation", "display.orientation", SearchType.enumeration);
		addReq("Resolution", "display.resolution");
		// colour palette
		addReq("Colour Palette", "driver.palettesize");
		addReq("Cocktail", "driver.cocktail");
		// refresh rate
		addReq("Frequency", "display.refresh");
		addReq("Sound Channels", "sound.channels");
		addReq("Samples Required", "samplesRequired");
		addReq("Dipswitch", "dipswitch.name", SearchType.text, false);
		addReq("CPU", "cpu");
		addReq("Audio Chip", "audio");
		addReq("CHD Required", "chdRequired", SearchType.enumeration);
		addReq("No Dump ROM(s)", "noDumpRoms", SearchType.enumeration);
		addReq("Bad Dump ROM(s)", "badDumpRoms", SearchType.enumeration);
		
		// Built from paths, so it must follow the addReq calls; an unknown path would be reported
		// on stderr and dropped.
		configuredSearches.put("Simple", requestToList(new String[]{"name,description","history,info","resourceType","driver.status","year","genre","category","manufacturer","input.players","input.control.typeWays"}));
		// Stores the deluxeRequestFields object itself rather than a copy, so a change to either
		// one shows in both.
		configuredSearches.put("Deluxe", deluxeRequestFields);
		
		// Runs last so that a saved search named "Simple" or "Deluxe" replaces the built-in one
		// while keeping its place in the LinkedHashMap.
		loadConfig();
	}
	
	/**
	 * Swaps in a new list object, so any holder of the previous list keeps the old columns.
	 */
	private static void setSearchResults(String[] paths){ searchResultFields = toList(paths); };
	
	public static Collection<FieldInfo> getAllFields() { return allResultFields.values(); }
	public static Collection<RequestField> getAllRequestables() { return allRequestFields.values(); }
	public static RequestField getRequestField(String path) { return allRequestFields.get(path); }
	
	/**
	 * Scans the fields in registration order and returns the first whose display name matches
	 * exactly, or null when none does.
	 */
	public static RequestField getRequestByName(String name){
		for (RequestField fld : allRequestFields.values())
			if (fld.name.equals(name)) return fld;
		return null;
	}
	
	/**
	 * Names come in insertion order: built-ins first, then saved searches that do not share their
	 * names.
	 */
	public static String[] getConfiguredSearchNames(){ return configuredSearches.keySet().toArray(new String[configuredSearches.size()]); }
	
	/**
	 * Returns the stored list itself, or null for an unknown name.
	 */
	public static ArrayList<RequestField> getConfiguredSearchSet(String name){ return configuredSearches.get(name); }
	
	/**
	 * From an array of paths, produce an ArrayList of FieldInfo objects
	 * @param paths
	 * @return
	 */
	public static ArrayList<FieldInfo> toList(String[] paths){
		ArrayList<FieldInfo> result = new ArrayList<FieldInfo>();
		
		FieldInfo info;
		// An unknown path is reported on stderr and skipped, so the result can be shorter than
		// paths; an empty array gives an empty list.
		for (String path : paths){
			info = allResultFields.get(path);
			if (info == null) System.err.println("Search result field does not exist: '"  + path + "'");
			else result.add(info);
		}
		
		return result;
	}
	
	public static ArrayList<RequestField> requestToList(String[] paths){
		ArrayList<RequestField> result = new ArrayList<RequestField>();
		
		RequestField fld;
		for (String path : paths){
			// Same lookup as toList, but against the request fields.
			fld = allRequestFields.get(path);
			if (fld == null) System.err.println("Search request field does not exist: '"  + path + "'");
			else result.add(fld);
		}
		
		return result;
	}
	
	private static void add(String path, String name, String widest){
		allResultFields.put(path, new FieldInfo(path, name, widest));
	}
	
	private static void addReq(String descr, String path){
		addReq(descr, path, SearchType.list, true);
	}
	
	private static void addReq(String descr, String path, SearchType type){
		addReq(descr, path, type, true);
	}
	
	/**
	 * The field is always registered by path, and is appended to the Deluxe list only when
	 * addToDefaultList is true.
	 */
	private static void addReq(String descr, String path, SearchType type, boolean addToDefaultList){
		RequestField fld = new RequestField(path, descr, type);
		allRequestFields.put(path, fld);
		if (addToDefaultList) deluxeRequestFields.add(fld);
	}
	
	/**
	 * dst is cleared and gets a copy of each list, so edits to it change nothing here until
	 * copyFrom.
	 */
	public static void copyTo(java.util.Map<String, ArrayList<RequestField>> dst){
		dst.clear();
		for (java.util.Map.Entry<String, ArrayList<RequestField>> entry : configuredSearches.entrySet())
			dst.put(entry.getKey(), new ArrayList<RequestField>(entry.getValue()));
	}
	
	/**
	 * Replaces every configured search, the built-in ones included, and writes each entry to
	 * config as it goes; a search that src no longer holds leaves config too.
	 */
	public static void copyFrom(java.util.Map<String, ArrayList<RequestField>> src){
		// Config entries must be dropped before the clear below, while the old names can still be
		// read.
		for (String name : configuredSearches.keySet())
			if (!src.containsKey(name)) Config.removeConfig("search-style", name);
		configuredSearches.clear();
		
		// insert map into local list
		for (java.util.Map.Entry<String, ArrayList<RequestField>> entry : src.entrySet()){
			// Keeps the caller's list objects, so later edits to src's lists change the configured
			// searches too.
			configuredSearches.put(entry.getKey(), entry.getValue());
			
			// update config table
			Config.setConfig("search-style", entry.getKey(), toConfig(entry.getValue()));
		}
	}
	
	// converts a request field list to a series of strings separated by a ;
	private static String toConfig(ArrayList<RequestField> list){
		StringBuilder result = new StringBuilder();
		// Every path is followed by ";", so [name,description] and [year] give
		// "name,description;year;". Commas inside a path survive because ";" is the separator.
		for (RequestField fld : list) result.append(fld.path).append(";");
		return result.toString();
	}
	
	private static ArrayList<RequestField> fromConfig(String list){
		ArrayList<RequestField> result = new ArrayList<RequestField>();
		
		// split drops trailing empty pieces, and blank ones are skipped below. Unknown paths are
		// dropped silently here, whereas requestToList reports them. Example: "name,description;
		// year;" gives two fields.
		String[] split = list.split(";");
		RequestField fld; String name;
		for (String s : split) {
			name = s.trim();
			if (name.length() > 0) {
				fld = allRequestFields.get(name);
				if (fld != null) result.add(fld);
			}
		}
		
		return result;
	}
	
	private static void loadConfig(){
		HashMap<String, String> all = Config.getAll("search-style");
		String key, name;
		
		for (java.util.Map.Entry<String, String> entry : all.entrySet()){
			key = entry.getKey();
			// Keeps everything after the first dot, so a key "p.Simple" gives "Simple"; a key with
			// no dot gives -1 + 1 = 0 and is kept whole.
			name = key.substring(key.indexOf('.') + 1); // remove prefix
			
			configuredSearches.put(name, fromConfig(entry.getValue()));
		}
	}
	
}
