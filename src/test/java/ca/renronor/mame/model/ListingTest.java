/*
 * Loads MAME listing XML through ParserHelper into the ca.renronor.mame.model classes and checks
 * the object tree that results. The load helper resolves paths against the basedir system property
 * and passes sample/app.properties as settings. The first test captures System.err while parsing,
 * fails if any warning names one of the listed model classes, then reads values back through the
 * model getters. The second test loads sample/mame.xml, then runs ParserHelper.main from the
 * working directory and checks the summary it prints.
 */
package ca.renronor.mame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import ca.renronor.maws.gui.DisplayPanel;
import xmc.util.xml.ParserHelper;
import xmc.util.xml.Settings;

public class ListingTest {
	/**
	 * Read once when the class loads; if basedir is unset, new File(null) throws
	 * NullPointerException and the class fails to initialize.
	 */
	static final File BASE = new File(System.getProperty("basedir"));

	static Mame load(String file) throws Exception {
		// The result is cast to Mame, so a listing whose root element maps to another class fails
		// here with ClassCastException.
		return (Mame) ParserHelper.parse(new File(BASE, file).getPath(), "ca.renronor.mame.model",
				new Settings(new File(BASE, "sample/app.properties").getPath()), false);
	}

	@Test
	public void aMachineListingFillsEveryPart() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream warnings = new ByteArrayOutputStream();
		// The parser's warnings go to System.err; the finally block restores the stream so a
		// failed load doesn't leave it redirected for later tests.
		System.setErr(new PrintStream(warnings));
		Mame mame;
		try {
			mame = load("src/test/resources/listings/machines.xml");
		} finally {
			System.setErr(err);
		}
		// Each name must be followed by a newline or a space, so a short name does not also match
		// a longer class name that starts with it. The whole capture is the failure message, so a
		// failure shows the warnings.
		for (String cls : new String[] { "Chip", "Sound", "Dipswitch", "Dipvalue", "Biosset", "Disk", "Configuration", "Adjuster",
				"Softwarelist", "Instance", "Extension", "Slotoption", "DeviceRef", "Sample", "Analog", "Game" })
			assertFalse(warnings.toString(), warnings.toString().contains("model." + cls + "\n") || warnings.toString().contains("model." + cls + " "));
		assertEquals("0.260 (test)", mame.getBuild());

		Game neogeo = mame.getGame("neogeo");
		assertEquals(Biosset.DefaultEnum.yes, neogeo.getBiosset("euro").getDefault());
		assertEquals("US MVS (Ver. 2?)", neogeo.getBiosset("us").getDescription());
		assertEquals("m68000", neogeo.getDeviceRef(0).getName());
		assertEquals(Chip.TypeEnum.audio, neogeo.getChip(1).getType());
		assertEquals("ymsnd", neogeo.getChip(1).getTag());
		assertEquals(8000000, neogeo.getChip(1).getClock());
		assertEquals("[68000]", neogeo.getCpus().toString());
		assertEquals(2, neogeo.getSound().getChannels());
		Dipswitch dip = neogeo.getDipswitch(0);
		// Name, tag and mask are joined with slashes so three fields are checked in one assertion.
		assertEquals("Free Play/DSW/64", dip.getName() + "/" + dip.getTag() + "/" + dip.getMask());
		assertEquals(2, dip.getDipvalues().size());
		assertEquals(Dipvalue.DefaultEnum.yes, dip.getDipvalue(0).getDefault());
		assertEquals(Dipvalue.DefaultEnum.no, dip.getDipvalue(1).getDefault());
		assertEquals(64, dip.getDipvalue(0).getValue());
		Configuration cabinet = neogeo.getConfiguration("Cabinet");
		assertEquals("IN0/1", cabinet.getTag() + "/" + cabinet.getMask());
		assertEquals(255, neogeo.getPort(0).getAnalog(0).getMask());
		assertEquals(60, neogeo.getAdjuster("Volume").getDefault());
		Device memcard = neogeo.getDevice(0);
		assertEquals("memc", memcard.getInstance("memcard").getBriefname());
		assertEquals("neo", memcard.getExtension("neo").getName());
		Slotoption joy = neogeo.getSlot("edge").getSlotoption("joy");
		assertEquals("ng_joy/yes", joy.getDevname() + "/" + joy.getDefault());
		assertEquals(Slotoption.DefaultEnum.no, neogeo.getSlot("edge").getSlotoption("dial").getDefault());
		Softwarelist list = neogeo.getSoftwarelist("neogeo");
		assertEquals("cart_list/original/MVS", list.getTag() + "/" + list.getStatus() + "/" + list.getFilter());

		Game kinst = mame.getGame("kinst");
		Disk disk = kinst.getDisk("kinst");
		assertEquals("81d833236e994528d1482979261401b198d1ca53/kinst/ata:0:hdd:image/0", disk.getSha1() + "/" + disk.getMerge() + "/" + disk.getRegion() + "/" + disk.getIndex());
		assertEquals("yes/baddump/yes", disk.getWritable() + "/" + disk.getStatus() + "/" + disk.getOptional());
		assertEquals("hit", kinst.getSample(0).getName());
		assertEquals(Display.TypeEnum.svg, kinst.getDisplay(0).getType());
		// Building a DisplayPanel for kinst, whose display is of type svg, only has to finish
		// without throwing.
		new DisplayPanel(kinst);
	}

	@Test
	public void aGameListingLoadsAndParserHelperMainReadsIt() throws Exception {
		Mame mame = load("sample/mame.xml");
		assertEquals(8, mame.getGames().size());
		assertEquals("16K", mame.getGame("coco").getRamoption(1).getRamoption());
		// A disk name no entry has gives null rather than an exception.
		assertNull(mame.getGame("coco").getDisk("none"));
		assertEquals(Rom.StatusEnum.baddump, mame.getGame("galaga").getRom(1).getStatus());

		// main takes no arguments, so the listing and properties are first copied into the working
		// directory as full.xml and app.properties.
		Files.copy(new File(BASE, "sample/mame.xml").toPath(), new File("full.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File(BASE, "sample/app.properties").toPath(), new File("app.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// One empty line is fed to standard input for main to read; stdin and stdout are restored
		// in finally so later tests get the real streams.
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		System.setOut(new PrintStream(printed));
		try {
			ParserHelper.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("There are 4 unique display sizes"));
	}
}
