/*
 * Drives the running program's windows as a user would: exporting results through a file chooser,
 * copying, moving and deleting ROM files from the ROM Options dialog, starting the emulator with
 * Play, and saving or cancelling Settings. The class hook starts the program once and stores the
 * frame in MainWindowTest.frame, which the imported helpers toolbar, panel, right and named read.
 * Modal dialogs are opened with invokeLater and then found by polling, since invokeAndWait would
 * not return until the dialog closed. The tests share the working directory, MAWLER.properties and
 * the live window, so each step sees what earlier steps left behind.
 */
package ca.renronor.maws.gui;

import static ca.renronor.maws.TestData.all;
import static ca.renronor.maws.TestData.answer;
import static ca.renronor.maws.TestData.button;
import static ca.renronor.maws.TestData.dialog;
import static ca.renronor.maws.TestData.edt;
import static ca.renronor.maws.TestData.first;
import static ca.renronor.maws.TestData.pressLater;
import static ca.renronor.maws.gui.MainWindowTest.named;
import static ca.renronor.maws.gui.MainWindowTest.panel;
import static ca.renronor.maws.gui.MainWindowTest.right;
import static ca.renronor.maws.gui.MainWindowTest.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;

import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.SearchCols;
import ca.renronor.maws.TestData;
import ca.renronor.maws.gui.config.ColourDialog;
import ca.renronor.maws.gui.config.FileConfig;
import ca.renronor.maws.gui.config.SearchCriteriaConfig;

/** What a user does with a result or a game: export, ROM files, Play, Settings and the colour dialog. */
public class ActionsTest {

	@BeforeClass
	public static void start() throws Exception {
		// TestData.start lays out fresh sample files and removes old settings before the program
		// starts, and the frame it returns is what the shared helpers search.
		MainWindowTest.frame = TestData.start();
	}

	/**
	 * Resets the criteria, picks 1980 and searches; on the sample data this gives four games:
	 * puckman, pacman, coco and centiped.
	 */
	static void search1980() throws Exception {
		edt(() -> panel().resetCriteria());
		edt(() -> named(JComboBox.class, "year").setSelectedItem("1980"));
		edt(() -> button(panel(), "Search").doClick());
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds, for a showing dialog that holds a
	 * JFileChooser, identifying it by content rather than by title.
	 */
	static JDialog chooser() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JFileChooser.class).isEmpty())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	/**
	 * Returns the exported file's lines; choose deletes the file first, so a file left by an
	 * earlier run cannot make the check pass.
	 */
	static List<String> export(Runnable open, String filter, String name) throws Exception {
		choose(open, filter, name);
		return Files.readAllLines(new File(name).toPath());
	}

	static void choose(Runnable open, String filter, String name) throws Exception {
		new File(name).delete();
		// invokeLater is needed because the chooser is modal; running open through edt would block
		// until the chooser closed.
		SwingUtilities.invokeLater(open);
		JDialog dialog = chooser();
		JFileChooser fc = all(dialog, JFileChooser.class).get(0);
		edt(() -> {
			// Picks the filter whose description matches exactly; if none matches, the chooser
			// keeps its current filter.
			for (FileFilter f : fc.getChoosableFileFilters())
				if (f.getDescription().equals(filter))
					fc.setFileFilter(f);
			// The name is given without its extension, for example games.csv becomes games, so the
			// file read back exists only if the export adds the extension for the chosen filter. A
			// name with no dot makes lastIndexOf return -1 and substring throw.
			fc.setSelectedFile(new File(name.substring(0, name.lastIndexOf('.'))).getAbsoluteFile());
			fc.approveSelection();
		});
		// the export runs once the chooser has closed
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(50);
		// After the chooser has gone, a fixed 200 ms pause and then an empty event-thread task,
		// which returns only once everything queued before it has run, give the export time to
		// finish.
		Thread.sleep(200);
		edt(() -> {
		});
	}

	@Test
	public void exportsTheShownSearchAsCsvOrHyperspinList() throws Exception {
		search1980();
		// The first item of the first menu starts the export here; later calls use the toolbar's
		// export button, so both routes are covered.
		List<String> csv = export(() -> MainWindowTest.frame.getJMenuBar().getMenu(0).getItem(0).doClick(), "CSV File", "games.csv");
		assertEquals(4, csv.size());
		String coco = csv.stream().filter(l -> l.startsWith("coco,")).findFirst().get();
		// coco's description contains a comma, so the field must be quoted.
		assertTrue(coco, coco.startsWith("coco,\"Color Computer (Tandy, US)\","));
		// a comma inside quotes does not part the columns
		String quoteAware = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
		String other = csv.stream().filter(l -> !l.startsWith("coco,")).findFirst().get();
		// Split with limit -1, which keeps trailing empty fields, the coco row must have as many
		// columns as another row.
		assertEquals(other.split(quoteAware, -1).length, coco.split(quoteAware, -1).length);

		// The filter text passed must equal the program's filter description character for
		// character, or no filter is chosen.
		export(() -> button(toolbar(), "export").doClick(), "Hypserspin List File", "games.xml");
		// The export is parsed as XML and must hold one game element for each of the four 1980
		// games.
		assertEquals(4, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("games.xml")).getElementsByTagName("game").getLength());

		// a file that cannot be written is reported
		choose(() -> button(toolbar(), "export").doClick(), "CSV File", "no-such-folder/games.csv");
		// The write fails because the folder doesn't exist, and the program's dialog titled
		// Message must be dismissed before the next chooser can be found.
		answer("Message", "OK");
		choose(() -> button(toolbar(), "export").doClick(), "Hypserspin List File", "no-such-folder/games.xml");
		answer("Message", "OK");
	}

	@Test
	public void copiesMovesAndDeletesRomFiles() throws Exception {
		File roms = new File("roms"), dest = new File("rom-dest");
		roms.mkdirs();
		// Each archive holds only its set name as bytes; it is not a real zip.
		for (String set : new String[] { "puckman", "pacman", "galaga", "neogeo", "mslug", "kinst", "centiped", "coco" })
			Files.write(new File(roms, set + ".zip").toPath(), set.getBytes());
		JDialog options = romOptions(roms, dest, 1);
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		// Row 0's set is read before the move so the later checks know which file the selection
		// covered.
		String selected = edt(() -> table.getValueAt(0, 0).toString());
		edt(() -> {
			// Both clicks run in one event-thread task, and the checks that follow expect the
			// copies to be done and the dialog closed by the time OK returns.
			button(options, "copy-all").doClick();
			button(options, "OK").doClick();
		});
		// copy-all copies the files of all four 1980 games, so four files land in rom-dest.
		assertEquals(4, dest.list().length);
		// the dialog closes once the files are done
		assertFalse(options.isShowing());
		JDialog move = romOptions(roms, new File("rom-moved"), 1);
		edt(() -> {
			button(move, "move-sel").doClick();
			button(move, "OK").doClick();
		});
		assertFalse(new File(roms, selected + ".zip").exists());
		assertTrue(new File("rom-moved", selected + ".zip").exists());

		// Of the 8 archives, one listed set has been moved out, and galaga, neogeo, mslug and
		// kinst match no 1980 game. The label counts those 4, and deleting them leaves 3 files.
		JDialog del = romOptions(roms, dest, 1);
		JRadioButton unlisted = first(del, JRadioButton.class, b -> "del-unmatched".equals(b.getActionCommand()));
		assertEquals("Delete 4 unlisted ROMS", unlisted.getText());
		edt(() -> {
			unlisted.doClick();
			button(del, "OK").doClick();
		});
		assertEquals(3, roms.list().length);
		assertFalse(new File(roms, "galaga.zip").exists());
	}

	/** Opens the ROM dialog on the 1980 search with its first rows selected, pointed at the two folders. */
	static JDialog romOptions(File roms, File dest, int selectedRows) throws Exception {
		dest.mkdirs();
		search1980();
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		// Selects rows 0 to selectedRows-1, so 1 selects only the first row and 2 the first two.
		edt(() -> table.setRowSelectionInterval(0, selectedRows - 1));
		// The button opens a modal dialog, so it is pressed later and the dialog is then waited
		// for by title.
		pressLater(button(toolbar(), "roms"));
		JDialog options = dialog("ROM Options");
		edt(() -> {
			// The first text field is the source folder and the second the destination, by their
			// order in the dialog.
			List<JTextField> dirs = all(options, JTextField.class);
			dirs.get(0).setText(roms.getPath());
			dirs.get(1).setText(dest.getPath());
		});
		return options;
	}

	@Test
	public void everyRomChoiceFindsSevenZipSets() throws Exception {
		File roms = new File("roms7"), dest = new File("rom7-dest");
		roms.mkdirs();
		for (String set : new String[] { "puckman", "pacman", "coco", "centiped", "galaga" })
			Files.write(new File(roms, set + ".7z").toPath(), set.getBytes());
		JDialog options = romOptions(roms, dest, 2);
		edt(() -> {
			button(options, "copy-sel").doClick();
			button(options, "OK").doClick();
		});
		// The first two rows are centiped and coco, so copy-sel copies just those two archives.
		assertEquals(List.of("centiped.7z", "coco.7z"), List.of(dest.list()).stream().sorted().toList());
		// del-sel removes centiped.7z and coco.7z from roms7, and del-unmatched then removes
		// galaga.7z, which matches no 1980 game, leaving pacman and puckman.
		JDialog del = romOptions(roms, dest, 2);
		edt(() -> {
			button(del, "del-sel").doClick();
			button(del, "OK").doClick();
		});
		JDialog unlisted = romOptions(roms, dest, 2);
		edt(() -> {
			button(unlisted, "del-unmatched").doClick();
			button(unlisted, "OK").doClick();
		});
		assertEquals(List.of("pacman.7z", "puckman.7z"), List.of(roms.list()).stream().sorted().toList());
	}

	@Test
	public void aSetWithoutARomFileLeavesNothingInTheDestination() throws Exception {
		File roms = new File("roms-one"), dest = new File("rom-one-dest");
		roms.mkdirs();
		Files.write(new File(roms, "coco.zip").toPath(), "coco".getBytes());
		// Both centiped and coco are selected, but only coco has an archive, so the missing one
		// adds nothing to the destination.
		JDialog options = romOptions(roms, dest, 2);
		edt(() -> {
			button(options, "copy-sel").doClick();
			button(options, "OK").doClick();
		});
		assertEquals(List.of("coco.zip"), List.of(dest.list()));
	}

	@Test
	public void settingsOkKeepsTheCategoryFileName() throws Exception {
		pressLater(button(toolbar(), "prefs"));
		JDialog settings = dialog("MAWLER Configuration");
		edt(() -> {
			List<JTextField> files = all(first(settings, FileConfig.class, c -> true), JTextField.class);
			// The last file field is the one layOut set to categories.ini; blanked and saved, it
			// must fall back to Catver.ini rather than an empty value.
			files.get(files.size() - 1).setText("");
			button(settings, "OK").doClick();
		});
		String saved = new String(Files.readAllBytes(new File("MAWLER.properties").toPath()));
		assertTrue(saved, saved.contains("file.Catver.ini=Catver.ini"));
	}

	static JComboBox<?> styleCombo(JDialog settings) {
		// The first combo box in the search-criteria tab is taken as the style selector.
		return first(first(settings, SearchCriteriaConfig.class, c -> true), JComboBox.class, c -> true);
	}

	static void newStyle(JDialog settings, String style) throws Exception {
		// Create Search is modal, so add is pressed later and its name field is filled once the
		// dialog shows.
		pressLater(button(settings, "add"));
		JDialog name = dialog("Create Search");
		edt(() -> {
			first(name, JTextField.class, f -> true).setText(style);
			button(name, "OK").doClick();
		});
	}

	@Test
	public void settingsCancelLeavesEverySearchStyleAsItWas() throws Exception {
		// Size of Simple's column set before editing, compared after Cancel.
		int simple = SearchCols.getConfiguredSearchSet("Simple").size();
		pressLater(button(toolbar(), "prefs"));
		JDialog settings = dialog("MAWLER Configuration");
		newStyle(settings, "Dropped");
		SearchCriteriaConfig styles = first(settings, SearchCriteriaConfig.class, c -> true);
		edt(() -> {
			styleCombo(settings).setSelectedItem("Simple");
			// The second list holds the style's chosen columns; selecting its first three and
			// pressing back changes Simple, which Cancel must undo.
			JList<?> chosen = all(styles, JList.class).get(1);
			chosen.setSelectionInterval(0, 2);
			button(styles, "back").doClick();
			styleCombo(settings).setSelectedItem("Deluxe");
			button(settings, "Cancel").doClick();
		});
		// Cancel must drop both the change to Simple and the new Dropped style, in SearchCols and
		// in a freshly opened dialog's style list.
		assertEquals(simple, SearchCols.getConfiguredSearchSet("Simple").size());
		pressLater(button(toolbar(), "prefs"));
		JDialog again = dialog("MAWLER Configuration");
		assertFalse(List.of(SearchCols.getConfiguredSearchNames()).contains("Dropped"));
		for (int i = 0; i < styleCombo(again).getItemCount(); i++)
			assertFalse("Dropped".equals(styleCombo(again).getItemAt(i)));
		edt(() -> button(again, "Cancel").doClick());
	}

	@Test
	public void aStyleRemovedInSettingsStaysRemoved() throws Exception {
		pressLater(button(toolbar(), "prefs"));
		JDialog settings = dialog("MAWLER Configuration");
		newStyle(settings, "Gone");
		// OK here saves Gone, so the later removal works on a saved style.
		edt(() -> button(settings, "OK").doClick());
		pressLater(button(toolbar(), "prefs"));
		JDialog again = dialog("MAWLER Configuration");
		edt(() -> {
			styleCombo(again).setSelectedItem("Gone");
			button(again, "remove").doClick();
			button(again, "OK").doClick();
		});
		String saved = new String(Files.readAllBytes(new File("MAWLER.properties").toPath()));
		// After removal and OK, no search-style.Gone key may remain in the saved properties.
		assertFalse(saved, saved.contains("search-style.Gone"));
	}

	@Test
	public void playStartsTheEmulatorWithTheShownSet() throws Exception {
		File emulator = new File("emu/mame").getAbsoluteFile();
		emulator.getParentFile().mkdirs();
		TestData.copy("stubs/mame", emulator.getPath());
		// The stub is copied from the sample stubs and made executable, then set as the emulator
		// path.
		emulator.setExecutable(true);
		File played = new File(emulator.getParentFile(), "played.txt");
		played.delete();
		ConfigHelper.setMameExePath(emulator.getPath());
		edt(() -> MainWindowTest.frame.showSet("galaga"));
		edt(() -> button(toolbar(), "play").doClick());
		// Waits up to 5 seconds for played.txt beside the stub, which must then hold just galaga,
		// the set shown when Play was pressed.
		for (int i = 0; i < 100 && !played.exists(); i++)
			Thread.sleep(50);
		assertEquals(List.of("galaga"), Files.readAllLines(played.toPath()));
	}

	@Test
	public void settingsShowSaveAndApplyOrCancel() throws Exception {
		pressLater(button(toolbar(), "prefs"));
		JDialog settings = dialog("MAWLER Configuration");
		// Ticking Driver must save as search.sourcefile=true.
		edt(() -> first(settings, JCheckBox.class, b -> b.getText().equals("Driver")).setSelected(true));
		// reduce((a, b) -> b) picks the last checkbox labelled Players, the one whose saved key is
		// export.input.players.
		edt(() -> all(settings, JCheckBox.class).stream().filter(b -> b.getText().equals("Players")).reduce((a, b) -> b).get().setSelected(true));
		pressLater(button(settings, "add"));
		JDialog name = dialog("Create Search");
		edt(() -> {
			first(name, JTextField.class, f -> true).setText("Mine");
			button(name, "OK").doClick();
		});
		edt(() -> {
			// Moves Year from the first list into the new Mine style with fwd, then OK saves every
			// change made in the dialog.
			JList<?> available = all(settings, JList.class).get(0);
			available.setSelectedValue("Year", false);
			button(settings, "fwd").doClick();
			button(settings, "OK").doClick();
		});
		String saved = new String(Files.readAllBytes(new File("MAWLER.properties").toPath()));
		assertTrue(saved, saved.contains("search.sourcefile=true"));
		assertTrue(saved, saved.contains("export.input.players=true"));
		assertTrue(saved, saved.contains("search-style.Mine="));

		JComboBox<?> styles = first(toolbar(), JComboBox.class, c -> true);
		edt(() -> styles.setSelectedItem("Mine"));
		// With Mine chosen, the search panel must hold exactly one combo box, the year field.
		assertEquals(1, all(panel(), JComboBox.class).size());
		named(JComboBox.class, "year");
		edt(() -> named(JComboBox.class, "year").setSelectedItem("1981"));
		edt(() -> button(panel(), "Search").doClick());
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		// The chosen Driver column shows third in the result table.
		assertEquals("Driver", table.getColumnName(2));
		List<String> csv = export(() -> button(toolbar(), "export").doClick(), "CSV File", "after.csv");
		// The first line of the export after these changes must split into 8 fields on plain
		// commas.
		assertEquals(8, csv.get(0).split(",").length);

		pressLater(button(toolbar(), "prefs"));
		JDialog again = dialog("MAWLER Configuration");
		edt(() -> {
			// Unticking Driver and then pressing Cancel must leave sourcefile among the result
			// fields.
			first(again, JCheckBox.class, b -> b.getText().equals("Driver")).setSelected(false);
			button(again, "Cancel").doClick();
		});
		assertTrue(SearchCols.searchResultFields.contains(SearchCols.toList(new String[] { "sourcefile" }).get(0)));
	}

	@Test
	public void theColourDialogOpensWhenCreated() throws Exception {
		SwingUtilities.invokeLater(ColourDialog::new);
		JDialog colours = dialog("MAWLER Colours");
		// Counts panels whose class's simple name is Clr; the dialog must build 26 of them.
		assertEquals(26, all(colours, javax.swing.JPanel.class).stream().filter(p -> p.getClass().getSimpleName().equals("Clr")).count());
		// Disposed on the event thread so the dialog doesn't stay open for later tests.
		edt(colours::dispose);
	}
}
