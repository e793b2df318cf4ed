/*
 * Loads INI-style text files into games fetched from DataAccess: nplayers counts, hiscore flags,
 * and per-control functions and colours. Each loader checks that its file exists, reads it line by
 * line, looks games up using the loadUnknowns setting, updates them, and prints a count and the
 * time taken. The controls and colours loaders both parse keys with PlayerControl.parse and store
 * ControlDetail entries in the game's Input. main runs controls before colours.
 */
package ca.renronor.maws.parser;

import ca.renronor.mame.model.ControlDetail;
import ca.renronor.mame.model.Game;
import ca.renronor.mame.model.Input;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.DataAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextFiles
{

	public static void loadNPlayers(String filename) throws IOException
	{
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find nplayers.ini file: " + filename);
			return;
		}
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		int count = 0, error = 0, dummy = 0;
		// Histograms indexed by player count, so counts must lie between 0 and 9.
		int[] simulCounts = new int[10];
		int[] altCounts = new int[10];
		long startTime = System.currentTimeMillis();
		for (String line; (line = reader.readLine()) != null;)
		{
			// ignore comment and section lines
			if (line.startsWith(";") || line.startsWith("["))
				continue;
			line = line.trim();
			if (line.length() < 1)
				continue;
			int sep = line.indexOf('=');
			if (sep < 0)
				continue;
			String name = line.substring(0, sep).trim().intern();
			String numplr = line.substring(sep + 1).trim();
			Result result = parseNP(numplr);
			if (result != null)
			{
				++count;
				// count includes non-game entries; those carry an alt label, are tallied in dummy
				// and are not stored.
				if (result.alt != null)
				{
					++dummy;
					// skip the games where there's no actual game.
					continue;
				}
				simulCounts[result.maxSimul]++;
				altCounts[result.maxAlt]++;
				if (result.maxSimul == 0 && result.maxAlt == 0)
					System.err.println("No players for " + name);
				Game info = DataAccess.da.getGame(name, loadUnknowns);
				if (info != null)
				{
					info.setMaxAltPlrs(result.maxAlt);
					info.setMaxSimPlrs(result.maxSimul);
				}
			}
			else
				++error;
		}
		reader.close();
		long endTime = System.currentTimeMillis();
		System.out.format("%s: Processed %d games, %d failed, %d games, %d non-games, in %f seconds.\n", filename, count, error, count - dummy, dummy, (endTime - startTime)/1000.0d);
	}


	/**
	 * Parses a value split at its first '/', recursing on the part before it. For "4P alt / 2P
	 * sim", the prefix sets maxAlt 4 and the remainder "2P sim" sets maxSimul 2.
	 */
	private static Result parseNP(String numplr)
	{
		Result result;
		int slash = numplr.indexOf('/');
		if (slash >= 0)
		{
			// recursive call to handle the initial part
			result = parseNP(numplr.substring(0, slash));
			numplr = numplr.substring(slash + 1).trim();
		}
		else
			result = new Result();
		if (Character.isDigit(numplr.charAt(0)))
		{
			// players is the number before the first 'P'; a bare "1P" sets both maxima to 1, and
			// any other bare count is rejected.
			int players = Integer.parseInt(numplr.substring(0, numplr.indexOf('P')));
			if (numplr.indexOf("alt") > 0)
				result.maxAlt = players;
			else if (numplr.indexOf("sim") > 0)
				result.maxSimul = players;
			else
			{
				if (players != 1)
				{
					System.err.println("Unknown variation: '" + numplr + "'");
					return null;
				}
				result.maxAlt = players;
				result.maxSimul = players;
			}
		}
		else
		{
			// Values not starting with a digit become the alt label; only the four listed labels
			// are accepted, and any other is an error.
			result.alt = numplr.intern();
			// known records
			if (numplr.equals("???") || numplr.equals("BIOS") || numplr.equals("Device") || numplr.equals("Pinball"))
				;
			else
			{
				System.err.println("Unknown type: '" + numplr + "'");
				return null;
			}
		}
		return result;
	}


	/**
	 * Flag every game that has an entry in hiscore.dat.
	 * <p>
	 * Entry lines are of form {@code game:data}; anything after a ';' is ignored, and lines with more than one ':' are
	 * skipped.
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public static void loadHiscoreDat(String filename) throws IOException
	{
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find 'hiscore' file: " + filename);
			return;
		}
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		long startTime = System.currentTimeMillis();
		int count = 0;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		for (String line; (line = reader.readLine()) != null;)
		{
			// Text after a ';' is dropped before the colon check.
			int sep = line.indexOf(';');
			if (sep >= 0)
				line = line.substring(0, sep);
			line = line.trim();
			sep = line.indexOf(':');
			if (sep < 0)
				continue;
			// only lines with a single ':' are taken
			int lastSep = line.lastIndexOf(':');
			if (lastSep != sep)
				continue;
			String game = line.substring(0, sep);
			Game info = DataAccess.da.getGame(game, loadUnknowns);
			// A game listed on several lines is counted once per line.
			if (info != null)
			{
				info.setHiscoreDatSupport(true);
				++count;
			}
		}
		reader.close();
		long endTime = System.currentTimeMillis();
		System.out.format("%s: Processed %d games in %f seconds.\n", filename, count, (endTime - startTime)/1000.0d);
	}

	public static void main(String[] args)
	{
		try
		{
			// The colour loader reuses a ControlDetail that controls.ini already added and creates
			// one otherwise.
			loadControlsIni("controls.ini");
			loadColorIni("Colors.ini");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void loadControlsIni(String filename) throws IOException
	{
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find controls.ini file: " + filename);
			return;
		}
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		long startTime = System.currentTimeMillis();
		int count = 0;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		// Holds the current section's game; it is null when the lookup fails, so lines under that
		// header are ignored until the next one.
		Game game = null;
		for (String line; (line = reader.readLine()) != null;)
		{
			// Only ";;" starts a comment here, so a single ';' stays in the value.
			int sep = line.indexOf(";;");
			if (sep >= 0)
				line = line.substring(0, sep);
			line = line.trim();
			if (line.length() < 1)
				continue;
			sep = line.indexOf('[');
			int close = line.lastIndexOf(']');
			// new game
			if (sep == 0 && close > sep)
			{
				String name = line.substring(sep + 1, close).trim();
				game = DataAccess.da.getGame(name, loadUnknowns);
				// Counts every header, whether or not its game was found.
				count++;
			}
			else if (game != null)
			{
				sep = line.indexOf('=');
				if (sep < 0)
				{
					System.err.println("Unhandled input from controls.ini: '" + line + "'");
					continue;
				}
				String left = line.substring(0, sep).trim();
				String right = line.substring(sep + 1);
				ControlDetail ctl = PlayerControl.parse(left);
				if (ctl != null)
				{
					Input input = game.getInput();
					if (input != null)
					{
						// Details are keyed by the full key text; the first entry wins, and later
						// duplicates are only reported.
						ControlDetail target = input.getControlDetail(ctl.getBaseName());
						if (target == null)
						{
							input.addControlDetail(ctl);
							// The function text is stored untrimmed, exactly as it follows the
							// '='.
							ctl.setFunction(right);
						}
						else
							System.err.println(filename + " contains a duplicate entry for game " + game.getName() + " control '" + left);
					}
					else
						System.err.println("Game has no input settings: " + game.getName());
				}
				else
					// miscDetails is a catch-all entry for the game's controls
					if (left.equalsIgnoreCase("miscDetails"))
						game.setMiscControlsDetails(right);
			}
		}
		reader.close();
		long endTime = System.currentTimeMillis();
		System.out.format("%s: Processed %d games in %f seconds.\n", filename, count, (endTime - startTime)/1000.0d);
	}

	public static void loadColorIni(String filename) throws IOException
	{
		File file = new File(filename);
		if (!file.exists())
		{
			System.err.println("Cannot find Colors.ini file: " + filename);
			return;
		}
		boolean loadUnknowns = ConfigHelper.loadUnknowns();
		long startTime = System.currentTimeMillis();
		int count = 0;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		Game game = null;
		for (String line; (line = reader.readLine()) != null;)
		{
			line = line.trim();
			if (line.length() < 1)
				continue;
			int sep = line.indexOf('[');
			int close = line.lastIndexOf(']');
			// new game
			if (sep == 0 && close >= sep)
			{
				String name = line.substring(sep + 1, close).trim();
				game = DataAccess.da.getGame(name, loadUnknowns);
				count++;
			}
			else if (game == null)
				;
			else
			{
				sep = line.indexOf('=');
				if (sep < 0)
				{
					System.err.println("Unhandled input from colors.ini: '" + line + "'");
					continue;
				}
				String left = line.substring(0, sep).trim();
				String right = line.substring(sep + 1);
				// A key that PlayerControl rejects is used only if it is miscDetails, which
				// replaces any value set from controls.ini.
				ControlDetail ctl = PlayerControl.parse(left);
				if (ctl != null)
				{
					Input input = game.getInput();
					if (input == null)
						continue; // shouldn't happen
					ControlDetail target = input.getControlDetail(ctl.getBaseName());
					if (target == null)
					{
						// Unlike the controls loader, an unseen control is added here, and a
						// repeated key overwrites the earlier colour.
						target = ctl;
						input.addControlDetail(target);
					}
					target.setColour(right);
				}
				else
				// miscDetails is a catch-all entry for the game's controls
				if (left.equalsIgnoreCase("miscDetails"))
					game.setMiscControlsDetails(right);
			}
		}
		reader.close();
		long endTime = System.currentTimeMillis();
		System.out.format("%s: Processed %d games in %f seconds.\n", filename, count, (endTime - startTime)/1000.0d);
	}

}
