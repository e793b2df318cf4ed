/*
 * Drives the main window end to end: it starts the app, runs the 1980 search, purges the selected
 * "coco" row, then purges every remaining result, and finally saves the database and reads the
 * saved file back. The press-then-answer pattern presses a toolbar button without waiting, so that
 * answer can reply to the modal dialog it opens. After the first purge, 3 results and 7 games
 * remain. The second purge removes those 3, leaving 4 games, which is also the count the saved
 * file must hold.
 */
package ca.renronor.maws.gui;

import static ca.renronor.maws.TestData.answer;
import static ca.renronor.maws.TestData.button;
import static ca.renronor.maws.TestData.dialog;
import static ca.renronor.maws.TestData.edt;
import static ca.renronor.maws.TestData.first;
import static ca.renronor.maws.TestData.pressLater;
import static ca.renronor.maws.gui.MainWindowTest.named;
import static ca.renronor.maws.gui.MainWindowTest.resultCount;
import static ca.renronor.maws.gui.MainWindowTest.right;
import static ca.renronor.maws.gui.MainWindowTest.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import ca.renronor.mame.model.Mame;
import ca.renronor.maws.Config;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.TestData;

public class PurgeAndSaveTest {

	/**
	 * Compares each item of the named combo box with equals and stops at the first match. It
	 * returns false when the box is empty or the value is absent, which is how the test sees a
	 * manufacturer leave the filter list after a purge.
	 */
	static boolean offers(String combo, String value) {
		JComboBox<?> cb = named(JComboBox.class, combo);
		for (int i = 0; i < cb.getItemCount(); i++)
			if (value.equals(cb.getItemAt(i)))
				return true;
		return false;
	}

	@Test
	public void purgesSelectedOrAllRowsThenSavesWhereTheNextStartReads() throws Exception {
		MainWindowTest.frame = TestData.start();
		ActionsTest.search1980();
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		// Runs on the event thread and returns the index of the row whose first column is "coco",
		// or -1 if none is found; -1 would make the selection call below throw.
		int coco = edt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (table.getValueAt(i, 0).equals("coco"))
					return i;
			return -1;
		});
		edt(() -> table.setRowSelectionInterval(coco, coco));
		assertTrue(offers("manufacturer", "Tandy Radio Shack"));
		// With one row selected, answering OK purges just that game, so the search drops to 3
		// results and its manufacturer leaves the combo box.
		pressLater(button(toolbar(), "db-delete"));
		answer("Database Purge", "OK");
		answer("Database Pruned", "OK");
		assertEquals("Search returned 3 results", resultCount());
		assertEquals(7, DataAccess.da.numGames());
		assertFalse(offers("manufacturer", "Tandy Radio Shack"));

		// Answering Yes this time purges every row still in the search result, so 7 - 3 leaves 4
		// games.
		pressLater(button(toolbar(), "db-delete"));
		answer("Database Purge", "Yes");
		answer("Database Pruned", "OK");
		assertEquals("Search returned 0 results", resultCount());
		assertEquals(4, DataAccess.da.numGames());

		// Points the save at a known file name so it can be opened right after the save.
		Config.setConfig("file", "save-db", "saved-games.db");
		pressLater(button(toolbar(), "db-save"));
		// Finds the dialog label that starts with "Saved" and requires it to report the 4
		// remaining games.
		assertTrue(first(dialog("Database Saved"), javax.swing.JLabel.class, l -> l.getText() != null && l.getText().startsWith("Saved")).getText().contains("4 games"));
		answer("Database Saved", "OK");
		// The file holds one serialized Mame object, and its games list must have the same 4
		// entries as the live database.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File("saved-games.db")))) {
			assertEquals(4, ((Mame) in.readObject()).getGames().size());
		}
	}
}
