/*
 * Parses a text file of $-tagged records. A "$key=name1,name2" line lists the games, and a bare
 * "$bio", "$mame" or, when driver info is enabled, "$drv" line opens a text block that "$end"
 * closes. When a block closes, bio text is stored as each listed game's history and the other
 * kinds as its info. parseHistoryDat checks that the file exists and times parse, which returns
 * the number of blocks stored.
 */
package ca.renronor.maws.parser;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.DataAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Parser for history.dat, bio.dat and possibly driver.dat
 */
public class History
{
	public static void parseHistoryDat(String filename) throws IOException
	{
		File history = new File(filename);
		if (!history.exists())
		{
			System.err.println("File not found: " + filename);
			return;
		}
		long start = System.currentTimeMillis();
		int count = parse(history);
		long end = System.currentTimeMillis();
		System.out.format("%s: Loaded info for %d games in %f seconds.\n", filename, count, (end - start)/1000.0d);
	
	}

	private static int parse(File historyFile) throws IOException
	{
		int count = 0;
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		boolean loadDriverInfo = ConfigHelper.loadDriverInfo();
		BufferedReader reader = new BufferedReader(new FileReader(historyFile));
		String[] games = null;
		StringBuilder blurb = null;
		String content = null;
		// done is true between blocks; while it is false, every line up to "$end" is appended to
		// the blurb.
		boolean done = true;
		for (String line; (line = reader.readLine()) != null;)
		{
			// A "$end" seen outside a block falls into the header branch as text "end", matches
			// nothing and is skipped.
			if (done || !line.trim().equals("$end"))
			{
				if (done && line.startsWith("$"))
				{
					int sep = line.indexOf('=');
					if (sep < 0)
					{
						String text = line.substring(1);
						if (text.equals("bio") || text.equals("mame") || ( loadDriverInfo && text.equals("drv") ))
						{
							content = text;
							blurb = new StringBuilder(512);
							done = false;
						}
						continue;
					}
					String text = line.substring(1,sep);
					// With loadUnknowns set, the game list is taken from any key, not just $info;
					// it is kept until the next "$end".
					if (text.equals("info") || loadUnknowns)
					{
						String names = line.substring(sep + 1);
						games = names.split(",");
					}
				}
				else if (blurb != null)
					blurb.append(line).append("\n");
				continue;
			}
			if (blurb == null)
			{
				if (games != null)
					System.err.println("No blurb for: " + Arrays.toString(games));
			}
			else if (games != null)
			{
				// Names are passed to getGame untrimmed, and empty or blank ones, such as the
				// middle of "a,,b", are skipped.
				for (String game : games)
					if (game.trim().length() < 1)
						;
					else if (content.equals("bio"))
					{
						Game g = DataAccess.da.getGame(game, loadUnknowns);
						if (g != null)
							g.setHistory(blurb.toString());
					}
					else
					{
						Game g = DataAccess.da.getGame(game, loadUnknowns);
						if (g != null)
							g.setInfo(blurb.toString());
					}
				// count goes up once per block with a game list, however many of its games were
				// found.
				++count;
			}
			// A block that closes without a game list is dropped.
			games = null;
			blurb = null;
			done = true;
		}
		return count;
	}
}
