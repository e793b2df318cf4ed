package ca.renronor.maws.parser;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.DataAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Parse catver.ini for category/genre and version-added info.
 */
public class Catver
{
	/**
	 * Section names in brackets are resolved with Mode.valueOf, so constant names must match the
	 * headers exactly; an unmatched header starts an unknown section.
	 */
	enum Mode {unknown, Category, VerAdded}

	public static void main(String[] args) throws IOException
	{
		Runtime rt = Runtime.getRuntime();

		// How much memory does loading catver use?
		long totalBefore = rt.totalMemory(), freeBefore = rt.freeMemory();
		parse("Catver.ini");
		// Collecting garbage twice around finalization lets objects freed by finalizers also be
		// reclaimed before memory is sampled.
		System.gc();
		System.runFinalization();
		System.gc();
		long totalAfter = rt.totalMemory(), freeAfter = rt.freeMemory();
		System.out.println("Memory stats:");
		System.out.format("\tBefore run, total %d free %d used %d\n\tAfter run, total %d, free %d used %d\n\tDiff used: %d\n\n", totalBefore, freeBefore,
			(totalBefore - freeBefore), totalAfter, freeAfter, (totalAfter - freeAfter), ((totalAfter - freeAfter) - (totalBefore - freeBefore)));

		System.gc();
		System.gc();
		System.gc();
		totalBefore = rt.totalMemory();
		freeBefore = rt.freeMemory();
		System.out.println("Clearing Memory stats:");
		System.out.format("\tBefore clear, total %d free %d used %d\n\tAfter clear, total %d, free %d used %d\n\tDiff used: %d\n\n",
			totalAfter, freeAfter, totalAfter - freeAfter, totalBefore, freeBefore, (totalBefore - freeBefore),
			(totalBefore - freeBefore) - (totalAfter - freeAfter));
		// Is it really freed up?
		// The second parse checks whether memory from the first run was released and not kept
		// growing.
		parse("Catver.ini");
		System.gc();
		System.runFinalization();
		System.gc();
		totalAfter = rt.totalMemory();
		freeAfter = rt.freeMemory();
		System.out.println("Memory stats:");
		System.out.format("\tBefore run, total %d free %d used %d\n\tAfter run, total %d, free %d used %d\n\tDiff used: %d\n\n", totalBefore, freeBefore,
			(totalBefore - freeBefore), totalAfter, freeAfter, (totalAfter - freeAfter), ((totalAfter - freeAfter) - (totalBefore - freeBefore)));
	}

	/**
	 * Parse the values into the DataAccess object.
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public static void parse(String filename) throws IOException
	{
		int ccount = 0, vcount = 0;
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find catver file: " + filename);
			return;
		}

		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		// Read catver.ini, descartes.ini or whatever
		BufferedReader reader = new BufferedReader(new FileReader(file));
		long startTime = System.nanoTime();
		Mode mode = Mode.unknown;
		DataAccess da = DataAccess.da;
		for (String line; (line = reader.readLine()) != null;)
		{
			if (line.startsWith("["))
			{
				int end = line.lastIndexOf("]");
				String name = line.substring(1, end);
				// A header with no ']' gives end of -1 and substring throws; a header not named
				// like a constant starts an unknown section.
				try
				{
					mode = Mode.valueOf(name);
				}
				catch (IllegalArgumentException e)
				{
					mode = Mode.unknown;
				}
				continue;
			}
			int sep = line.indexOf('=');
			if (sep < 0)
				continue;
			// Names are interned so that repeated game names share one String instance across the
			// loaded data.
			String name = line.substring(0, sep).trim().intern();
			// Entries whose game lookup returns null are skipped and are not counted.
			Game game = da.getGame(name, loadUnknowns);
			if (game == null)
				continue;
			String catver = line.substring(sep + 1).trim();
			String genre = catver;
			String category = null;
			// Any line before the first header, or in a non-Category section, is treated as
			// version-added, since mode starts as unknown.
			if (mode == Mode.Category)
			{
				++ccount;
				// The text before the first '/' is the genre and the rest is the category, e.g.
				// "Shooter / Flying" gives genre "Shooter" and category "Flying".
				int slash = catver.indexOf('/');
				if (slash >= 0)
				{
					genre = catver.substring(0, slash).trim();
					category = catver.substring(slash + 1).trim();
				}
				genre = genre.intern();
				// An empty category, as in "Shooter /", is stored as null rather than as an empty
				// string.
				if (category != null && category.length() > 0)
					category = category.intern();
				else
					category = null;
				game.setGenre(genre);
				game.setCategory(category);
			}
			else
			{
				++vcount;
				catver = catver.intern();
				game.setVersionAdded(catver);
			}
		}
		long endTime = System.nanoTime();
		System.out.format("Catver.ini: Loaded %d genre/category details into games, %d version-added entries, in %f seconds.\n", ccount, vcount, (endTime - startTime)/1000000000.0);
		reader.close();
	}

}
