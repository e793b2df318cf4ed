/*
 * Checks the first start without a listing at its default place: after layOut, mame.xml is moved
 * into a listing folder, and Maws2.main runs on a thread of its own so the test can answer the
 * configuration dialog that main waits on. The test puts in the new path and presses OK, then
 * waits up to 30 seconds for main to return. It then checks that the window shows, 8 games loaded,
 * the path was saved and no JWindow is left showing.
 */
package ca.renronor.maws.gui;

import static ca.renronor.maws.TestData.button;
import static ca.renronor.maws.TestData.dialog;
import static ca.renronor.maws.TestData.edt;
import static ca.renronor.maws.TestData.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.Test;

import ca.renronor.maws.DataAccess;
import ca.renronor.maws.TestData;

public class FirstRunTest {

	@Test
	public void withoutMameXmlTheFirstRunDialogFindsItThenTheProgramLoadsIt() throws Exception {
		TestData.layOut();
		new File("listing").mkdirs();
		Files.move(Paths.get("mame.xml"), Paths.get("listing/mame.xml"), StandardCopyOption.REPLACE_EXISTING);
		Thread program = new Thread(() -> Maws2.main(new String[0]));
		program.start();
		JDialog firstRun = dialog("MAWLER Configuration");
		edt(() -> {
			// The field still showing mame.xml is the one to correct.
			first(firstRun, JTextField.class, f -> f.getText().equals("mame.xml")).setText("listing/mame.xml");
			button(firstRun, "OK").doClick();
		});
		program.join(30000);
		assertTrue(Maws2.frame.isShowing());
		assertEquals(8, DataAccess.da.numGames());
		assertTrue(Files.readAllLines(Paths.get("MAWLER.properties")).contains("file.mame.xml=listing/mame.xml"));
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing()));
	}
}
