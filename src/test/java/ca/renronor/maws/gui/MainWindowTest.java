/*
 * Starts the program once on the sample files and checks the main window: toolbar, search panel,
 * result table, detail screen, links, back and forward history, and pictures. The static frame and
 * the helpers right, panel, toolbar and named are shared with ActionsTest, which imports them.
 * right returns the split pane's right side, which holds either a SearchResultScreen or a
 * DetailScreen. Reads and actions go through edt so they run on the event thread and finish before
 * an assertion. The tests change shared state such as the search style and criteria, so several
 * begin with resetCriteria.
 */
package ca.renronor.maws.gui;

import static ca.renronor.maws.TestData.all;
import static ca.renronor.maws.TestData.button;
import static ca.renronor.maws.TestData.edt;
import static ca.renronor.maws.TestData.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.Config;
import ca.renronor.maws.Criteria;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.ReflectUtils;
import ca.renronor.maws.SearchRequest;
import ca.renronor.maws.Searchable;
import ca.renronor.maws.ValueSearchable;
import ca.renronor.maws.TestData;
import ca.renronor.maws.gui.config.ImageConfig;

/** The main window on the sample data: start, search, the result table, the detail screen, links and history. */
public class MainWindowTest {
	/**
	 * Set by whichever test class starts the program; every helper below searches it.
	 */
	static Maws2 frame;

	@BeforeClass
	public static void start() throws Exception {
		frame = TestData.start();
	}

	static Component right() throws Exception {
		// Returns the split pane's right component when the content pane's first child is a split
		// pane, else null; callers cast the result, so the wrong screen shows up as
		// ClassCastException.
		return edt(() -> frame.getContentPane().getComponent(0) instanceof javax.swing.JSplitPane
				? ((javax.swing.JSplitPane) frame.getContentPane().getComponent(0)).getRightComponent() : null);
	}

	static DeluxeSearchPanel panel() {
		return first(frame.getContentPane(), DeluxeSearchPanel.class, p -> true);
	}

	static JToolBar toolbar() {
		return first(frame.getContentPane(), JToolBar.class, t -> true);
	}

	/**
	 * Search fields are found by component name, which is their field path such as year or
	 * name,description.
	 */
	static <T extends Component> T named(Class<T> type, String name) {
		return first(panel(), type, c -> name.equals(c.getName()));
	}

	/** The text of the result screen's count, e.g. "Search returned 4 results". */
	static String resultCount() throws Exception {
		SearchResultScreen screen = (SearchResultScreen) right();
		// The count label is the one whose text begins with Search returned.
		return first(screen, JLabel.class, l -> l.getText().startsWith("Search returned")).getText();
	}

	/** The set name shown by the detail screen. */
	static String shownSet() throws Exception {
		GamePanel game = first((DetailScreen) right(), GamePanel.class, p -> true);
		// The set name is the GamePanel's child at index 9, so reordering that panel's children
		// breaks this helper.
		return ((JLabel) game.getComponent(9)).getText();
	}

	static void doubleClick(JTable table, int row) throws Exception {
		edt(() -> {
			Rectangle r = table.getCellRect(row, 0, true);
			// A single press with click count 2, 2 px inside the cell in column 0; no release or
			// click event is sent.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false));
		});
	}

	static void click(HyperLabel label, boolean ctrl) throws Exception {
		// Calls mouseClicked directly, with CTRL_DOWN_MASK when ctrl is true, instead of posting
		// the event through the queue.
		edt(() -> label.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, ctrl ? InputEvent.CTRL_DOWN_MASK : 0, 1, 1, 1, false)));
	}

	@Test
	public void startsWithToolbarSearchPanelAndAGame() throws Exception {
		assertTrue(frame.isShowing());
		// button throws AssertionError when no toolbar button has that text or action command, so
		// the loop only checks that each one exists.
		for (String command : List.of("back", "fwd", "search", "reset", "export", "db-delete", "db-save", "roms", "play", "prefs", "prev", "next"))
			button(toolbar(), command);
		assertTrue(right() instanceof DetailScreen);
		assertEquals('S', frame.getJMenuBar().getMenu(0).getItem(1).getMnemonic());
		assertEquals('T', frame.getJMenuBar().getMenu(0).getItem(2).getMnemonic());
		edt(() -> frame.showSet("puckman"));
		DetailScreen detail = (DetailScreen) right();
		for (Class<? extends Component> section : List.of(GamePanel.class, DisplayPanel.class, SoundPanel.class, HardwarePanel.class,
				ControlsPanel.class, DataPanel.class, DipswitchPanel.class, AdditionalPanel.class))
			first(detail, section, c -> true);
		// HyperLabel keeps its model path in a private field, read by pathOf, which tells which
		// link is which.
		assertEquals("Maze", first(detail, HyperLabel.class, l -> "genre".equals(pathOf(l))).getText());
		AdditionalPanel more = first(detail, AdditionalPanel.class, c -> true);
		first(more, JLabel.class, l -> "Supported".equals(l.getText()));
		List<JEditorPane> texts = all(more, JEditorPane.class);
		assertTrue(texts.get(0).getText().contains("Infinite Lives"));
		assertTrue(texts.get(1).getText().contains("PuckMan (c) 1980 Namco."));
		assertTrue(texts.get(2).getText().contains("Nicola Salmoria"));
		JTable controls = all(first(detail, ControlsPanel.class, c -> true), JTable.class).get(0);
		assertEquals("Up", controls.getValueAt(0, 1));
		JTable roms = all(first(detail, DataPanel.class, c -> true), JTable.class).get(0);
		// Column 4 of the first ROM row is empty for puckman.
		assertEquals("", roms.getValueAt(0, 4));
	}

	static String pathOf(HyperLabel label) {
		try {
			// Reflection on the private path field; if the field is renamed, the lookup fails and
			// becomes an AssertionError.
			java.lang.reflect.Field f = HyperLabel.class.getDeclaredField("path");
			f.setAccessible(true);
			return (String) f.get(label);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void searchesFromPanelToolbarAndMenuWithEachKindOfCriterion() throws Exception {
		edt(() -> panel().resetCriteria());
		edt(() -> named(JComboBox.class, "year").setSelectedItem("1980"));
		edt(() -> button(panel(), "Search").doClick());
		assertEquals("Search returned 4 results", resultCount());

		// The text pac in the name and description field narrows the 1980 result to one game.
		edt(() -> named(JTextField.class, "name,description").setText("pac"));
		edt(() -> button(toolbar(), "search").doClick());
		assertEquals("Search returned 1 results", resultCount());

		edt(() -> first(panel(), JRadioButton.class, b -> b.getText().equals("Unmatched")).doClick());
		// With Unmatched chosen, the first menu's second item runs the search and gives 7 results.
		edt(() -> frame.getJMenuBar().getMenu(0).getItem(1).doClick());
		assertEquals("Search returned 7 results", resultCount());

		// a style switch keeps the Unmatched choice that the searches use
		JComboBox<?> styles = first(toolbar(), JComboBox.class, c -> true);
		edt(() -> styles.setSelectedItem("Deluxe"));
		edt(() -> styles.setSelectedItem("Simple"));
		assertTrue(first(panel(), JRadioButton.class, b -> b.getText().equals("Unmatched")).isSelected());
		// Matched is restored so the year searches below count matched games.
		edt(() -> first(panel(), JRadioButton.class, b -> b.getText().equals("Matched")).doClick());

		// the drop-down's arrow button swaps in a list that takes several values
		edt(() -> ((javax.swing.AbstractButton) ((java.awt.Container) named(JComboBox.class, "year").getParent().getComponent(1)).getComponent(0)).doClick());
		JList<?> years = named(JList.class, "year");
		// Years at list indices 1 and 2 together give 5 results.
		edt(() -> years.setSelectedIndices(new int[] { 1, 2 }));
		edt(() -> button(toolbar(), "search").doClick());
		assertEquals("Search returned 5 results", resultCount());

		edt(() -> button(toolbar(), "reset").doClick());
		// Reset puts the year list back to index 0, and a search with nothing else set returns all
		// 8 games.
		assertEquals(0, years.getSelectedIndex());
		edt(() -> button(panel(), "Search").doClick());
		assertEquals("Search returned 8 results", resultCount());
	}

	@Test
	public void negatedGroupsAndTypePathsFollowTheirRules() throws Exception {
		// a negated or-group that no term matches holds every game
		Criteria none = new Criteria(SearchRequest.Combiner.or, new ArrayList<Searchable>(List.of(new ValueSearchable("year", "1900"))), true);
		assertEquals(DataAccess.da.numGames(), DataAccess.da.search(new SearchRequest(none)).data.length);
		// a walk without a visitor, and a collection with no add method, pass quietly
		ReflectUtils.visit(DataAccess.da.getGame("puckman"), "chips.name");
		assertNull(ReflectUtils.getEnumValues(Game.class, "cpus.bytes"));
	}

	@Test
	public void layoutsCountHiddenCellsGapsAndTheParentsSize() throws Exception {
		edt(() -> {
			JPanel grid = new JPanel(new MyFancyLayoutManager());
			JLabel a = new JLabel("a"), b = new JLabel("b");
			grid.add(a);
			b.setVisible(false);
			GridBagConstraints cell = new GridBagConstraints();
			cell.gridx = cell.gridy = 1;
			grid.add(b, cell);
			b.setVisible(true);
			Dimension size = grid.getPreferredSize();
			// Preferred width is a's width, a 4-pixel gap, then b's width; b was hidden when added
			// and shown afterwards, and it still takes its cell at column 1.
			assertEquals(a.getPreferredSize().width + 4 + b.getPreferredSize().width, size.width);
			grid.setSize(size);
			grid.doLayout();
			// After layout, b's right edge lands exactly on the preferred width.
			assertEquals(size.width, b.getX() + b.getWidth());

			JTextArea text = new JTextArea("one two three four five six seven eight nine ten eleven twelve");
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			JPanel wrap = new JPanel(new MyLayoutmanager(text));
			wrap.add(new JLabel());
			wrap.setSize(300, 0);
			// At width 300 and height 0, the wrapping layout reports a preferred height of 50.
			assertEquals(50, wrap.getPreferredSize().height);
			wrap.setSize(300, 50);
			int wide = wrap.getPreferredSize().height;
			// Narrowed to 60 px, the preferred width follows the parent's 60 and the wrapped text
			// needs more height than at 300.
			wrap.setSize(60, wide);
			assertEquals(60, wrap.getPreferredSize().width);
			assertTrue(wrap.getPreferredSize().height > wide);
		});
	}

	@Test
	public void theResultTableSortsColoursOpensAndWalksItsGames() throws Exception {
		edt(() -> panel().resetCriteria());
		edt(() -> named(JComboBox.class, "year").setSelectedItem("1980"));
		edt(() -> button(panel(), "Search").doClick());
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		// On an unsorted column the first toggle sorts ascending, giving puckman, pacman, coco,
		// centiped.
		edt(() -> table.getRowSorter().toggleSortOrder(1));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			names.add(table.getValueAt(i, 0).toString());
		assertEquals(List.of("puckman", "pacman", "coco", "centiped"), names);
		// prepareRenderer gives the colour the table actually paints: 0x9794aa for row 1, pacman,
		// and black for row 0, puckman.
		Color clone = edt(() -> table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getForeground());
		assertEquals(new Color(0x9794aa), clone);
		assertEquals(Color.BLACK, edt(() -> table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getForeground()));

		doubleClick(table, 0);
		assertEquals("puckman", shownSet());
		edt(() -> button(toolbar(), "next").doClick());
		assertEquals("pacman", shownSet());
		edt(() -> button(toolbar(), "prev").doClick());
		assertEquals("puckman", shownSet());

		// a set of the list shown by name keeps the list's Prev and Next
		edt(() -> frame.showSet("coco"));
		assertTrue(button(toolbar(), "next").isEnabled());
		// Next's tooltip names the set after coco in the sorted list, centiped.
		assertTrue(button(toolbar(), "next").getToolTipText().endsWith("centiped"));
		assertTrue(button(toolbar(), "prev").isEnabled());

		// History so far is results, puckman, pacman, puckman, coco; one back gives puckman, three
		// more reach the result screen, and fwd returns to puckman.
		edt(() -> button(toolbar(), "back").doClick());
		assertEquals("puckman", shownSet());
		edt(() -> button(toolbar(), "back").doClick());
		edt(() -> button(toolbar(), "back").doClick());
		edt(() -> button(toolbar(), "back").doClick());
		assertEquals("Search returned 4 results", resultCount());
		edt(() -> button(toolbar(), "fwd").doClick());
		assertEquals("puckman", shownSet());
	}

	@Test
	public void linksSearchAddCriteriaAndOpenGames() throws Exception {
		edt(() -> panel().resetCriteria());
		edt(() -> frame.showSet("puckman"));
		// A plain click on the year link runs a search on that year, 1980, giving 4 results.
		click(first((DetailScreen) right(), HyperLabel.class, l -> "year".equals(pathOf(l))), false);
		assertEquals("Search returned 4 results", resultCount());

		edt(() -> frame.showSet("coco"));
		// With ctrl held, the players link puts 1 into the panel's input.players field, and the
		// search returns one game.
		click(first((DetailScreen) right(), HyperLabel.class, l -> "input.players".equals(pathOf(l))), true);
		assertEquals(1, named(JComboBox.class, "input.players").getSelectedItem());
		assertEquals("Search returned 1 results", resultCount());

		edt(() -> frame.showSet("pacman"));
		JTable roms = all(first((DetailScreen) right(), DataPanel.class, c -> true), JTable.class).get(0);
		// Double-clicking row 2 of pacman's ROM table opens puckman.
		doubleClick(roms, 2);
		assertEquals("puckman", shownSet());

		JEditorPane history = all(first((DetailScreen) right(), AdditionalPanel.class, c -> true), JEditorPane.class).get(1);
		// A description of #galaga opens that set, and #search(Pac-Man) runs a search with one
		// result.
		edt(() -> history.fireHyperlinkUpdate(new HyperlinkEvent(history, HyperlinkEvent.EventType.ACTIVATED, null, "#galaga")));
		assertEquals("galaga", shownSet());
		edt(() -> history.fireHyperlinkUpdate(new HyperlinkEvent(history, HyperlinkEvent.EventType.ACTIVATED, null, "#search(Pac-Man)")));
		assertEquals("Search returned 1 results", resultCount());
	}

	@Test
	public void backAndForwardKeepThePlaceInTheList() throws Exception {
		edt(() -> panel().resetCriteria());
		edt(() -> button(panel(), "Search").doClick());
		JTable table = first((SearchResultScreen) right(), JTable.class, t -> true);
		String first = table.getValueAt(0, 0).toString(), second = table.getValueAt(1, 0).toString();
		doubleClick(table, 0);
		edt(() -> button(toolbar(), "next").doClick());
		edt(() -> button(toolbar(), "back").doClick());
		assertEquals(first, shownSet());
		// The first row has no previous set, so Prev is off.
		assertFalse(button(toolbar(), "prev").isEnabled());
		edt(() -> button(toolbar(), "next").doClick());
		assertEquals(second, shownSet());
		edt(() -> button(toolbar(), "back").doClick());
		// Back then fwd must bring back the place in the list, so Prev then leads to the first set
		// again.
		edt(() -> button(toolbar(), "fwd").doClick());
		edt(() -> button(toolbar(), "prev").doClick());
		assertEquals(first, shownSet());
	}

	@Test
	public void ctrlClickOnAChipAddsItToTheDeluxeSearch() throws Exception {
		JComboBox<?> styles = first(toolbar(), JComboBox.class, c -> true);
		edt(() -> styles.setSelectedItem("Deluxe"));
		edt(() -> panel().resetCriteria());
		edt(() -> frame.showSet("puckman"));
		// Ctrl-clicking the Z80 chip link sets the Deluxe panel's cpu field to Z80 and searches,
		// giving 3 results.
		click(first((DetailScreen) right(), HyperLabel.class, l -> l.getText().startsWith("Z80")), true);
		assertEquals("Z80", named(JComboBox.class, "cpu").getSelectedItem());
		assertEquals("Search returned 3 results", resultCount());
		edt(() -> panel().resetCriteria());
		// Criteria and style are put back to Simple so later tests find the panel as they expect.
		edt(() -> styles.setSelectedItem("Simple"));
	}

	static byte[] png(Color colour) throws Exception {
		// ARGB pixels start transparent, so only the top-left pixel carries the colour; tests tell
		// images apart by that pixel.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, colour.getRGB());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	@Test
	public void picturesComeFromFoldersAndZipsWithIconsBeside() throws Exception {
		new File("Title").mkdirs();
		Files.write(new File("Title/galaga.png").toPath(), png(Color.RED));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("snaps.zip"))) {
			zip.putNextEntry(new ZipEntry("galaga.jpg"));
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			ImageIO.write(img, "jpg", zip);
		}
		// an icon file holding one PNG image
		byte[] image = png(Color.BLUE);
		// Icon layout: a 6-byte header (reserved 0, type 1, one image) and one 16-byte directory
		// entry (16x16, no palette, reserved, 1 plane, 32 bits, data size, offset), so the PNG
		// data begins at 6 + 16 = 22.
		ByteBuffer ico = ByteBuffer.allocate(22 + image.length).order(ByteOrder.LITTLE_ENDIAN);
		ico.putShort((short) 0).putShort((short) 1).putShort((short) 1);
		ico.put((byte) 16).put((byte) 16).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32).putInt(image.length).putInt(22);
		ico.put(image);
		new File("Icon").mkdirs();
		Files.write(new File("Icon/galaga.ico").toPath(), ico.array());
		// The In Game type reads from snaps.zip, while Title uses its default folder.
		Config.setConfig(ImageConfig.SECTION, "In Game", "snaps.zip");

		// the Images tab shows and keeps the default folder of an unset type
		ImageConfig images = edt(() -> new ImageConfig());
		assertEquals("Title", all(images, JTextField.class).get(1).getText());
		// commitChanges stores the folder the tab shows.
		images.commitChanges();

		edt(() -> frame.showSet("galaga"));
		ImgScrollPanel pictures = first((DetailScreen) right(), ImgScrollPanel.class, p -> true);
		assertEquals(1, pictures.icons.size());
		// One icon is decoded from the ICO file, and its top-left pixel is blue.
		assertEquals(Color.BLUE.getRGB(), pictures.icons.get(0).getRGB(0, 0));
		// Pictures begin with In Game from the zip; right moves to Title and is then disabled, so
		// two pictures are found.
		first(pictures, JLabel.class, l -> "In Game".equals(l.getText()));
		edt(() -> button(pictures, "right").doClick());
		first(pictures, JLabel.class, l -> "Title".equals(l.getText()));
		assertFalse(button(pictures, "right").isEnabled());

		// an icon the reader cannot decode is left out
		Files.write(new File("Icon/pacman.png").toPath(), "no picture".getBytes());
		edt(() -> frame.showSet("pacman"));
		assertEquals(0, first((DetailScreen) right(), ImgScrollPanel.class, p -> true).icons.size());
	}
}
