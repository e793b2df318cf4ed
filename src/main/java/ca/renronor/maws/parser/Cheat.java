/*
 * Reads a 7z archive entry by entry, collects the cheat descriptions found in each entry's text,
 * and attaches that list to the game named by the entry's file name without its extension.
 * loadCheatCodes drives the loop over entries. For each entry, loadCheatFile reads the text
 * through a Seven7Reader that shares the SevenZFile's current position, so an entry must be read
 * before getNextEntry moves on. Counts of entries with and without cheats are printed along with
 * the elapsed time.
 */
package ca.renronor.maws.parser;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.DataAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Parse the cheat.7z file.
 *
 */
public class Cheat
{
	/**
	 * @param filename
	 * @throws IOException
	 */
	public static void loadCheatCodes(String filename) throws IOException
	{
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find cheat file: " + file.getName());
			return;
		}
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		SevenZFile sevenZFile = new SevenZFile(file);
		SevenZArchiveEntry entry;
		int count = 0, nullCount = 0;
		long start = System.nanoTime();
		while ((entry = sevenZFile.getNextEntry()) != null)
		{
			// The reader pulls bytes from wherever the archive currently stands, so this call
			// consumes the current entry before the next getNextEntry.
			ArrayList<String> cheatCodeNames = loadCheatFile(new Seven7Reader(sevenZFile,entry));
			++count;
			if (cheatCodeNames.size() > 0)
			{
				String gameName = entry.getName();
				// For an entry named "sf2.xml" the last dot is at 3, giving "sf2". With no dot the
				// full name is used, neither trimmed nor interned.
				int dot = gameName.lastIndexOf('.');
				if (dot >= 0)
					gameName = gameName.substring(0, dot).trim().intern();
				else
					System.err.println("No filename extension for zip entry '" + gameName + "'");
				// A null game drops this entry's cheats, though the entry still counts as having
				// some.
				Game game = DataAccess.da.getGame(gameName, loadUnknowns);
				if (game != null)
					game.setCheatCodes(cheatCodeNames);
			}
			else
				++nullCount;
		}
		long end = System.nanoTime();
		System.out.format("Read %d files from '%s' in %f seconds\n\t%d files had cheat codes, and %d files had none.\n", count, filename, (end - start)/1000000000.0d, count - nullCount, nullCount);
	}


	/**
	 * Captures the quoted desc attribute of an opening cheat tag; for example, <cheat
	 * desc="Infinite Lives"> yields "Infinite Lives". Since [^/]* cannot pass a '/', a
	 * self-closing <cheat desc="x"/> does not match.
	 */
	final static Pattern pat = Pattern.compile("<\\s*cheat\\s+desc\\s*=\\s*\"([^\"]*)\"[^/]*>");
	
	/**
	 * Collect the descriptions of the cheats in a single cheat code file.
	 * 
	 * @param rdr
	 *            Reader of data for a single cheat code file
	 * @return List of cheat code names.
	 * @throws IOException
	 */
	static ArrayList<String> loadCheatFile(Seven7Reader rdr) throws IOException
	{
		BufferedReader zr = new BufferedReader(rdr);
		ArrayList<String> cheatCodeNames = new ArrayList<String>(15);
		for (String row; (row = zr.readLine()) != null;)
		{
			Matcher matcher = pat.matcher(row);
			// find runs once per row, so only the first cheat tag on a line is taken.
			if (!matcher.find())
				continue;
			final String name = matcher.group(1);
			if (name == null)
				continue;
			String t = name.trim();
			// Descriptions that are blank after trimming are not listed.
			if (t.length() <= 0)
				continue;
			cheatCodeNames.add(t);
		}
		// Seven7Reader.close has an empty body, so the shared archive stays positioned for the
		// next entry.
		rdr.close();
		return cheatCodeNames;
	}


}
