package ca.renronor.maws.export;

import ca.renronor.maws.DataAccess;
import ca.renronor.maws.SearchCols;
import ca.renronor.maws.SearchRequest;
import ca.renronor.maws.SearchResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Export the games matched by the search request to a Hyperspin XML file.
 */
public class HyperspinExporter {
	/**
	 * The column order is fixed: the indexes used below (0 name, 1 description, 2 cloneof, 3
	 * manufacturer, 4 year, 5 genre, 6 category) rely on it.
	 */
	private static final ArrayList<SearchCols.FieldInfo> fields = SearchCols.toList(new String[]{"name", "description", "cloneof", "manufacturer", "year", "genre", "category"});
	private BufferedWriter w;

	
	/**
	 * A file that cannot be written throws UncheckedIOException.
	 */
	public HyperspinExporter(SearchRequest request, File destFile){
		// create a new search object where the export fields replace the requested fields
		SearchRequest newSearch = new SearchRequest(fields, request);
		
		// get all games associated
		SearchResult result = DataAccess.da.search(newSearch);
		
		try {
			w = new BufferedWriter(new FileWriter(destFile));
			
			// write header
			writeXML("<?xml version=\"1.0\"?>\n" + 
					"<menu>\n" + 
					"   <header>\n" + 
					"      <listname>MAME</listname>\n" + 
					"      <lastlistupdate>" + DateFormat.getDateInstance().format(new Date()) + "</lastlistupdate>\n" +
					"      <listversion>.150 Ongoing</listversion>\n" + 
					"      <exporterversion>" + "MAWLER" + " via arcade-tools.example</exporterversion>\n" + 
					"   </header>\n");
			
			// write games
			for (Object[] cols : result.data){
				
				// <game name="1941">
				writeXML("<game name=\"" + cols[0] + "\">\n");
				writeEnt("description", cols[1]);
				writeEnt("cloneof", cols[2]);
				writeEnt("crc", "");
				writeEnt("manufacturer", cols[3]);
				writeEnt("year", cols[4]);
				// Genre and category are merged, e.g. "Shooter" and "Flying" become "Shooter /
				// Flying"; a category with no genre is not written.
				if (cols[5] != null){
					if (cols[6] != null) writeEnt("genre", cols[5] + " / " + cols[6]);
					else writeEnt("genre", cols[5]);
				}
				writeEnt("enabled", "Yes");
				// No newline follows, so the next game starts on the same line.
				writeXML("</game>");
			}
			
			writeXML("</menu>\n");
			w.close();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
	
	public void writeXML(String text) throws IOException { w.write(text); }

	// produce an entity with a single value
	public void writeEnt(String ent, Object txt) throws IOException {
		// An empty element is written with no trailing newline, unlike the filled form.
		if (txt == null) w.write("\t<" + ent + "/>");
		else w.write("\t<" + ent + ">" + protectSpecialCharacters(txt.toString()) + "</" + ent + ">\n");
	}
	
	/**
	 * Escapes XML special, control and non-ASCII characters as numeric character references.
	 * @param txt
	 * @return
	 */
	public static String protectSpecialCharacters(String txt) {

	    if(txt==null)
	        return null;

	    // When nothing needs escaping the input string is returned as is, with no new string
	    // built.
	    boolean anyCharactersProtected=false;

	    StringBuffer stringBuffer=new StringBuffer();

	    for(int i=0;i<txt.length();i++)
	    {
	        char ch=txt.charAt(i);

	        // Control characters, including tab and newline, are written as references such as
	        // "&#10;".
	        boolean controlCharacter=ch<32;
	        boolean unicodeButNotAscii=ch>126;
	        // Quotes are not escaped, so the result suits element text but not attribute values.
	        boolean characterWithSpecialMeaningInXML=ch=='<' || ch=='&' || ch=='>';

	        if(characterWithSpecialMeaningInXML || unicodeButNotAscii || controlCharacter)
	        {
	            // Works per UTF-16 unit, so a character beyond the BMP becomes two references, one
	            // per surrogate, e.g. "&#55357;&#56832;".
	            stringBuffer.append("&#"+(int)ch+";");
	            anyCharactersProtected=true;
	        }
	        else
	        {
	            stringBuffer.append(ch);
	        }
	    }
	    if(anyCharactersProtected==false)
	    {
	        return txt;
	    }

	    return stringBuffer.toString();
	}
}
