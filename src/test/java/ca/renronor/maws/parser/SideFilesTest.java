/*
 * Checks that loading the game database also fills each game from its side files: player counts,
 * hiscore support, control functions and colours, history and info text, cheats, and Catver genre,
 * category, version and mature flag. It also checks that the TextFiles and Catver parser mains
 * print how many entries they processed. Setup lays out the sample files once and forces the load,
 * so every test reads games that are already filled in.
 */
package ca.renronor.maws.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.TestData;

public class SideFilesTest {

	@BeforeClass
	public static void load() throws Exception {
		TestData.layOut();
		// Called only to trigger loading of the database and its side files; the count itself is
		// discarded.
		DataAccess.da.numGames();
	}

	static Game game(String name) {
		return DataAccess.da.getGame(name);
	}

	@Test
	public void eachLoaderFillsTheGamesOfItsFile() {
		assertEquals(2, game("puckman").getMaxAltPlrs());
		assertEquals(2, game("mslug").getMaxSimPlrs());
		assertEquals(1, game("coco").getMaxSimPlrs());
		assertTrue(game("pacman").isHiscoreDatSupport());
		// A game absent from the hiscore file reads as false rather than failing.
		assertFalse(game("kinst").isHiscoreDatSupport());
		assertEquals("Up", game("puckman").getInput().getControlDetail("P1_JOYSTICK_UP").getFunction());
		assertEquals("Red", game("puckman").getInput().getControlDetail("P1_JOYSTICK").getColour());
		assertEquals("Yellow", game("centiped").getInput().getControlDetail("P1_BUTTON1").getColour());
		assertEquals("The joystick moves Pac-Man through the maze.", game("puckman").getMiscControlsDetails());
		// the first record of history.dat and of mameinfo.dat
		assertTrue(game("puckman").getHistory().contains("PuckMan (c) 1980 Namco."));
		assertTrue(game("pacman").getHistory().contains("PuckMan (c) 1980 Namco."));
		assertTrue(game("puckman").getInfo().contains("0.1 [Nicola Salmoria]"));
		assertTrue(game("galaga").getHistory().contains("Galaxian"));
		assertEquals(List.of("Infinite Lives", "Invincibility"), game("puckman").getCheatCodes());
		// A game with no cheat entries gets null, not an empty list.
		assertNull(game("kinst").getCheatCodes());
		// Catver.ini under the name chosen in Settings
		assertEquals("Maze/Collect/.27", game("puckman").getGenre() + "/" + game("puckman").getCategory() + "/" + game("puckman").getVersionAdded());
		assertEquals(Game.TrueFalseEnum.yes, game("mslug").getMature());
	}

	@Test
	public void theParserMainsPrintTheirFigures() throws Exception {
		// Puts a copy of the sample Catver.ini in the working directory under that name before
		// Catver.main runs.
		TestData.copy("sample/Catver.ini", "Catver.ini");
		// Standard output is swapped for a buffer and restored in finally, so a main that throws
		// still leaves System.out as it was for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TextFiles.main(new String[0]);
			Catver.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// Each count comes from the sample files: 3 games in each text file and 8 Catver entries;
		// the message is passed so a failure shows everything printed.
		assertTrue(text, text.contains("controls.ini: Processed 3 games"));
		assertTrue(text, text.contains("Colors.ini: Processed 3 games"));
		assertTrue(text, text.contains("Catver.ini: Loaded 8 genre/category details into games, 8 version-added entries"));
		assertTrue(text, text.contains("Memory stats:"));
	}
}
