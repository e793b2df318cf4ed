/*
 * Builds and runs the main application window: a split pane with a search criteria panel on the
 * left and either a search result table or a single game's detail screen on the right, plus a menu
 * and a toolbar. Startup loads the config, optionally animates the splash screen while the window
 * is built on a worker thread, and then shows a random game. Each search or detail view is pushed
 * onto a back/forward history, and the current screen mode is tracked through shared fields:
 * searchRequest is set only while results are shown, and curGame, searchNames and
 * searchResultIndex only while a detail view is shown. Toolbar commands all arrive at one
 * actionPerformed dispatcher, which covers navigation, export, database purge and save, ROM
 * handling and launching MAME for the viewed game.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.Config;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.SearchCols;
import ca.renronor.maws.SearchRequest;
import ca.renronor.maws.SearchResult;
import ca.renronor.maws.export.CSVExporter;
import ca.renronor.maws.export.HyperspinExporter;
import ca.renronor.maws.gui.config.ConfigDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

/**
 * The single top-level window, which also acts as the listener for every toolbar button created
 * through makeNavigationButton.
 */
public class Maws2 extends JFrame implements ActionListener {

	public static final String AppName = "MAWLER";
	/**
	 * When this is set before the frame is constructed, it is appended to the window title and to
	 * every splash title.
	 */
	public static String titleSuffix;
	
	// Just keep thesaurus'ing until we get tired...
	public static final String[] acronyms = { 
		"Manuscript for Arcade Wide Logistics Entry Research", 
		"MAme List WrangLER", 
		"MAWs Like Egregious Re-creation", 
		"Making Arcades With Less Evident Revulsion",
		"Mawler: an Acronym With a Lack of Evident Rationale", 
		"Moderately Adept Way of Listing Every Rom", 
		"Morally Ambiguous Whales Leading Every Rebellion", 
		"My App Will List Every Rom",
		"Much Ado With 'Lectric Entertainment, Retro",
		"Man Are We Loud Enough Really",
		"Man Are We Listing Enough Roms?",
		"Making Arcade Watch Lists Exceptionally Reasonable",
		"Mame Arcade Wish Lists Excessively Reduced",
		"My Arcade Wants Less Excess Rubbish",
		"Morons And Wankers Listing Every Rom",
		"Morons And Wankers Listing Every Reference",
		"Me Are Well Like Emulation Reference",
		"Mugging Aquatic Wild Life Enrages Rangers",
		"Might A Wookie Love Erotic Rubbing?",
		"Marrying A Whale Lowers Expectations Romantically",
		"Migrant Alien Workers Labor Efficient Repairs",
		"Moldy Aged Waffles Likely Encourage Ralphing",
		"Mediocre Acronym With Little Evaluation Received",
		"Massive Arrests Wont Limit Executable Rectitude",
		"MAme Warrants Listless Evening Recreation",
		"Modern Assistive Wrangler of List Extracting Robots",
		"Military Arms Were Last Enriched Recently",
		"Mother Always Wore Long Evening weaR",
		"My Arms Work Like Excellent Ratchets",
		"Mice Artists Wail Life Enriching Repertoires",
		"Miday Atari Williams Leland Exidy Rare",
		"Massive Autocratic Way to Lessen Evil Robots"
	};

	private static final String EXPORT_ACTION = "export";
	private static final String DB_DELETE = "db-delete";
	private static final String DB_SAVE = "db-save";
	private static final String APP_PREFS = "prefs";
	private static final String ROM_ACTION = "roms";
	private static final String PLAY_MAME = "play";
	
	/**
	 * Static handle to the one frame instance, assigned in main and used by this class as the
	 * parent of its dialogs.
	 */
	public static Maws2 frame;
	/**
	 * The last element of history is the view currently on screen. future holds views left by
	 * going back, and the most recently left view is at its tail.
	 */
	private ArrayDeque<HistoricalView> history = new ArrayDeque<HistoricalView>(10);
	private ArrayDeque<HistoricalView> future = new ArrayDeque<HistoricalView>(10);
	private JMenuItem exportMenu;
	private JComboBox searchSet;
	private JButton backButton;
	private JButton fwdButton;
	private JButton searchButton;
	private JButton exportButton;
	private JButton resetButton;
	private JButton dbDeleteButton;
	private JButton dbSaveButton;
	private JButton romsButton;
	private JButton joystickButton;
	private JButton prevButton;
	private JButton nextButton;
	private JButton prefsButton;
	private static final String prevBtnTTT = "Show details for previous item in search list";
	private static final String nextBtnTTT = "Show details for next item in search list";
	private JSplitPane splitter;
	private DeluxeSearchPanel searchPanel;
	private SearchRequest searchRequest;
	/**
	 * When this is null, the detail screen is not part of a list, so prev/next stay disabled.
	 */
	private String[] searchNames; // game names of the current search list, used for prev/next navigation.
	/**
	 * -1 means the current detail view did not come from a search list. Otherwise it indexes
	 * searchNames.
	 */
	private int searchResultIndex = -1;
	/**
	 * Non-null only while a detail screen is shown. Play uses it as the game to launch.
	 */
	private Game curGame = null;
	
	/**
	 * Creates the GUI and shows it.
	 */
	public static void main(String args[]) {
		try {
			// Only checks that the class can be loaded. If it can't, the stack trace is printed
			// and startup carries on.
			Class.forName("nl.ikarus.nxt.priv.imageio.icoreader.lib.ICOReader"); // quick and dirty, see if we can
			// load the ico reader stuff.  if not, we don't do much but fail on loading ico's at runtime.
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Make OSX behave properly.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Test");
		
		try {
			// Any failure to install the system look and feel is printed and the default Swing
			// look is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		
		// Loads the config before the frame is built, because init reads the configured search
		// names and uses the data access layer.
		Config.loadConfig();
		
		frame = new Maws2();
		try {
			frame.launch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after launch returns, so closing the window ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private Maws2() {
		super(getRandomTitle());
	}

	private static String getRandomTitle() {
		// The title is the fixed prefix plus one acronym picked at random, so each call can return
		// a different title.
		String title = "MAWLER (" + acronyms[new SecureRandom().nextInt(acronyms.length)] + ") [beta]";
		if (titleSuffix != null) {
			title += " " + titleSuffix;
		}
		return title;
	}
	
	/**
	 * Written by the init worker thread and polled by the splash loop in launch, hence volatile.
	 */
	volatile boolean done = false;
	private void launch() {
		boolean needInit = true;
		// With a splash screen, init runs on a background thread while this thread animates the
		// splash until init finishes. Without one, init runs directly on this thread.
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			// Draw a title on the splash window.  And possibly some randomization
			// using the acronyms listed at the top of this class.
			Graphics2D g = splash.createGraphics();
			if (g != null) {
				Dimension size = splash.getSize();
		    	String title = getTitle();
		    	Rectangle2D rect = g.getFontMetrics().getStringBounds(title, g);
		    	// Right- and bottom-aligns the title with a 10px margin. For example, a 400px wide
		    	// splash and a 150px wide string give x = 400 - 150 - 10 = 240.
		    	g.drawString(title, size.width-(int)rect.getWidth()-10, size.height-(int)rect.getHeight()-10);
		    	g.dispose();
	    		splash.update();
	    		// init slow, but initialize it in another thread so we do other things.
	    		new Thread(new Runnable() {
					public void run() {
			    		init();
			    		done = true;
					}
	    		}).start();
	    		
	    		needInit = false;
	    		long t = System.currentTimeMillis();
	    		int count = 0;
	    		// Polls every 500 ms. The loop ends only when init sets done.
	    		while (!done) {
	    			try {
	    				Thread.sleep(500);
	    			}
	    			catch (InterruptedException e) {}
	    			// swap out images.
	    			long l = System.currentTimeMillis();
	    			// About every 4 seconds the image cycles through mawler0..mawler3 (count wraps
	    			// at 4). A missing image skips that step, but the timer still resets.
	    			if (l - t >= 4000) {
	                	try {
		                	URL resource = getClass().getResource("/images/mawler" + count + ".png");
		                	count = (count + 1) % 4;
		                	if (resource != null && splash.isVisible()) {
		                		splash.setImageURL(resource);
		                		size = splash.getSize();
		                		g = splash.createGraphics();
		                		// A fully transparent background, so clearRect wipes the previous
		                		// title before the new random one is drawn.
		                		g.setBackground(new Color(0,true));
		                		g.clearRect(0, 0, size.width, size.height);
		        	    		g.setColor(Color.WHITE);
		        	    		title = getRandomTitle();
		        	    		rect = g.getFontMetrics().getStringBounds(title, g);
		        	    		g.drawString(title, size.width-(int)rect.getWidth()-10, size.height-(int)rect.getHeight()-10);
		        	    		g.dispose();
			                    splash.update();
		                	}
		                	t = System.currentTimeMillis();
	                	}
	                	catch (IOException ex) {}
	                }
	    		}
	    		
	    		return;
			}
    	}
		// Reached when there is no splash or it gave no graphics context, so init runs
		// synchronously here.
		if (needInit && ! done) {
			init();
		}
	}
	
	private void init() {
		// The right side starts as an empty panel. The showSet call at the end of init replaces
		// it.
		splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, searchPanel = new DeluxeSearchPanel(), new JPanel());
		add(splitter);

		splitter.setOneTouchExpandable(true);

		JMenuBar mb = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(exportMenu = new JMenuItem(new AbstractAction("Export...") {
			public void actionPerformed(ActionEvent e) {
				exportFile();
			}
		}));
		exportMenu.setMnemonic('x');
		JMenuItem mi;
		fileMenu.add(mi = new JMenuItem(new AbstractAction("Search") {
			public void actionPerformed(ActionEvent e) {
				SearchRequest req = searchPanel.getCriteria();
				showSearchResult(req);
			}
		}));
		// Enter with no modifier triggers a search from anywhere in the window.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		mi.setMnemonic('S');
		
		fileMenu.add(mi = new JMenuItem(new AbstractAction("Settings...") {
			public void actionPerformed(ActionEvent e) {
				new ConfigDialog();
			}
		}));
		mi.setMnemonic('t');
		
		mb.add(fileMenu, BorderLayout.CENTER);
		setJMenuBar(mb);

		Dimension d = new Dimension(4,4);
		JToolBar tb = new JToolBar("MAWLER Toolbar");
		// should have forward/backwards, filter set,
		// ability to expand search list panel etc..
		tb.add(searchSet = new JComboBox(SearchCols.getConfiguredSearchNames()) {
			public Dimension getPreferredSize() {
                Dimension ps = super.getPreferredSize();
                ps.width = 120;
                return ps;
			}
			public Dimension getMaximumSize() {
                Dimension max = super.getMaximumSize();
                max.width = 120;
                return max;
			}
		});
		searchSet.addActionListener(new SearchSetListener());
		searchSet.setAlignmentX(JButton.CENTER_ALIGNMENT);
		searchSet.setAlignmentY(JButton.CENTER_ALIGNMENT);

		tb.addSeparator();

		tb.add(backButton = makeNavigationButton("arrow-right-24", "back", "Go Back", "<<<"));
		tb.addSeparator(d);
		tb.add(fwdButton = makeNavigationButton("arrow-left-24", "fwd", "Go Forward", ">>>"));
		tb.addSeparator();
		tb.add(searchButton = makeNavigationButton("magnifier-zoom-24", "search", "Perform Search based on selected filter criteria", "?"));
		tb.addSeparator(d);
		tb.add(resetButton = makeNavigationButton("wand-24", "reset", "Reset Search filter criteria", "[]"));
		tb.addSeparator(d);
		tb.add(exportButton = makeNavigationButton("blue-document-export", EXPORT_ACTION, "Export search result.", "Export"));
		tb.addSeparator();
		tb.add(dbDeleteButton = makeNavigationButton("scissors-24", DB_DELETE, "Delete entries from database which match selected filter criteria.", "Del"));
		tb.addSeparator(d);
		tb.add(dbSaveButton = makeNavigationButton("disk-24", DB_SAVE, "Save database.  May improve startup time.", "Save"));
		
		tb.add(Box.createGlue());
		
		tb.add(Utils.createImageLabel("mawler_mini_logo_trans"));
		
		tb.add(Box.createGlue());

		tb.add(romsButton = makeNavigationButton("chip-24", ROM_ACTION, "Copy/Move/Delete ROMSs", "ROM"));
		tb.add(joystickButton = makeNavigationButton("joystick-24", PLAY_MAME, "Launch MAME with the currently viewed game", "Play"));
		tb.add(prefsButton = makeNavigationButton("gear-settings-24", APP_PREFS, "Show configuration dialog.", "Prefs"));
		tb.addSeparator();
		tb.add(prevButton = makeNavigationButton("arrow-curve-left-26", "prev", prevBtnTTT, "<|"));
		tb.add(nextButton = makeNavigationButton("arrow-curve-right-26", "next", nextBtnTTT, "|>"));
	
		add(tb, BorderLayout.NORTH);

		// Opens on a random game. This also becomes the first history entry, so Back stays
		// disabled at startup.
		showSet(DataAccess.da.getRandomGame().getName());
		
		//Display the window.
		pack();
		setVisible(true);
		// The splash is closed only after the main window is visible.
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) splash.close();
	}
	
	/**
	 * Fetch a result that is the opposite of the last result fetched
	 * from the database.  (so if the last result set was a 'fail any'
	 * search and it returned some same data, this will return the
	 * mutually exclusive set of rows.)
	 */
	public SearchResult getUnmatched() {
		// The negate flag is flipped only for this one query. The finally block restores it even
		// if the search throws, so the shared request is left as it was. Requires a current
		// search, because searchRequest is null on detail screens.
		boolean neg = searchRequest.getCriteria().isNegate();
		try {
			searchRequest.getCriteria().setNegate(!neg);
			return DataAccess.da.search(searchRequest);
		}
		finally {
			searchRequest.getCriteria().setNegate(neg);
		}
	}
	
	/**
	 * Call this if the user config changed.
	 */
	public void updateSearchSet() {
		// The selection is saved first because removeAllItems clears it. The listener ignores the
		// null selection this produces.
		Object sel = searchSet.getSelectedItem();
		searchSet.removeAllItems();
		String[] names = SearchCols.getConfiguredSearchNames();
		for (String name : names) {
			searchSet.addItem(name);
		}
		searchSet.setSelectedItem(sel);
	}

	/**
	 * Set the sort on the search request.
	 */
	public void setSort(List<? extends RowSorter.SortKey> sortKeys) {
		// On a detail screen there is no request, so the sort keys are ignored.
		if (searchRequest != null) {
			searchRequest.setSortKeys(sortKeys);
		}
	}

	/**
	 * Add the given criteria and optionally show the results of a search
	 * as per the current search request parameters.
	 */
	public void addCriteria(String path, String value, boolean searchNow) {
		// The left pane is always the DeluxeSearchPanel installed by init.
		DeluxeSearchPanel sp = (DeluxeSearchPanel)splitter.getLeftComponent();
		sp.addCriteria(path, value);
		if (searchNow) {
			SearchRequest req = sp.getCriteria();
			showSearchResult(req);
		}
	}
	
	public void restoreHistoricalView(SearchHistoricalView view) {
		// Uses the underscore method so that replaying a history entry doesn't push a new entry or
		// clear future.
		_showSearchResult(view.getRequest());
	}
	public void restoreHistoricalView(GameHistoricalView view) {
		// If the game is not in the current list, indexOf gives -1, which disables prev/next for
		// the restored view.
		if (searchNames != null) searchResultIndex = Arrays.asList(searchNames).indexOf(view.getGame().getName());
		_showDetailScreen(view.getGame());
	}

	public void showSearchResult(SearchRequest request) {
		// A new search starts a new branch of history, so forward entries are dropped.
		history.add(new SearchHistoricalView(request));
		future.clear();
		_showSearchResult(request);
	}
	private void _showSearchResult(SearchRequest request) {
		// Switching to results mode clears every detail-mode field, so prev/next and Play stay
		// off.
		curGame = null;
		searchRequest = request;
		searchNames = null;
		searchResultIndex = -1;
		SearchResult searchResult = DataAccess.da.search(request);
		// The export menu needs at least one row with at least one column. The toolbar export
		// button below is enabled regardless.
		exportMenu.setEnabled(searchRequest != null && 
				searchResult.data != null && 
				searchResult.data.length > 0 && 
				searchResult.data[0].length > 0);
		splitter.setRightComponent(new SearchResultScreen(searchResult, request.getSortKeys()));
		// More than one entry is needed because the last entry is the screen being shown now.
		backButton.setEnabled(history.size() > 1);
		fwdButton.setEnabled(future.size() > 0);
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		exportButton.setEnabled(true);
		dbDeleteButton.setEnabled(true);
		romsButton.setEnabled(true);
		joystickButton.setEnabled(false);
	}

	public void showSet(String setName) {
		if (searchNames != null) {
			// searchNames is in the table's view order, not sorted, so it is searched in order.
			int n = Arrays.asList(searchNames).indexOf(setName);
			if (n >= 0) {
				searchResultIndex = n;
				showDetailScreen(n);
				return;
			}
		}
		searchResultIndex = -1;
		searchNames = null;
		showDetailScreenHelper(setName);
	}
	
	/**
	 * Call this to start out the detail screen using the list of game
	 * names from whereever in the list is identified by the given 
	 * index.
	 */
	public void startDetailScreen(String[] gameNameList, int index) {
		// index must be a valid position in gameNameList. The array itself is kept, so later
		// prev/next walk it.
		searchNames = gameNameList;
		searchResultIndex = index;
		showDetailScreenHelper(searchNames[index]);
	}
	
	private void showDetailScreenHelper(String name) {
		Game game = DataAccess.da.getGame(name);
		// Every detail view shown through this helper is recorded in history and clears future,
		// just as a new search does.
		history.add(new GameHistoricalView(game));
		future.clear();
		_showDetailScreen(game);
	}

	private void showDetailScreen(int index) {
		String name = searchNames[index];
		showDetailScreenHelper(name);
	}
	private void _showDetailScreen(Game game) {
		searchRequest = null;
		exportMenu.setEnabled(false);
		backButton.setEnabled(history.size() > 1);
		fwdButton.setEnabled(future.size() > 0);
		exportButton.setEnabled(false);
		dbDeleteButton.setEnabled(false);
		romsButton.setEnabled(false);
		joystickButton.setEnabled(true);
		// Next is enabled only when a following name exists. With 3 names at index 2, next is off
		// with "end of list" and prev shows the name at index 1.
		if (searchResultIndex >= 0 && searchResultIndex + 1 < searchNames.length) {
			nextButton.setEnabled(true);
			nextButton.setToolTipText(nextBtnTTT + ": " + searchNames[searchResultIndex+1]);
		}
		else {
			nextButton.setEnabled(false);
			if (searchResultIndex < 0) {
				nextButton.setToolTipText("Next game not available.  Current screen not derived from a search.");
			}
			else {
				nextButton.setToolTipText("Disabled - at end of list.");
			}
		}
		if (searchResultIndex > 0) {
			prevButton.setEnabled(true);
			prevButton.setToolTipText(prevBtnTTT + ": " + searchNames[searchResultIndex-1]);
		} else {
			prevButton.setEnabled(false);
			if (searchResultIndex < 0) {
				prevButton.setToolTipText("Previous game not available.  Current screen not derived from a search.");
			}
			else {
				prevButton.setToolTipText("Disabled - at start of list.");
			}
		}
		// curGame is recorded here, so Play always launches the game on screen.
		splitter.setRightComponent(new DetailScreen(curGame=game));
	}

	public void refreshScreens() {
		Component left = splitter.getLeftComponent();
		// Each pane is reloaded only if it implements Reloadable. Others are left alone.
		if (left instanceof Reloadable) ((Reloadable)left).reload();
		
		Component right = splitter.getRightComponent();
		if (right instanceof Reloadable) ((Reloadable)right).reload();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("back")) { 
			// Back moves the current view into future and re-applies the new tail. With history
			// [A,B,C], Back gives history [A,B] and future [C], and B is shown.
			if (history.size() > 1) {
				HistoricalView view = history.pollLast();
				future.add(view);
				view = history.peekLast();
				view.applyView();
			}
		}
		else if (e.getActionCommand().equals("fwd")) { 
			if (future.size() > 0) {
				// Forward takes the most recently left view. After two Backs from [A,B,C], future
				// is [C,B], so Forward restores B first.
				HistoricalView view = future.pollLast();
				history.add(view);
				view.applyView();
			}
		}
		else if (e.getActionCommand().equals("next")) {
			if (searchNames != null && searchResultIndex >= 0 && searchResultIndex + 1 < searchNames.length) {
				// The index is incremented before the screen is built, so the button states are
				// computed for the new position.
				showDetailScreen(++searchResultIndex);
			}
		}
		else if (e.getActionCommand().equals("prev")) {
			if (searchNames != null && searchResultIndex - 1 >= 0) {
				showDetailScreen(--searchResultIndex);
			}
		}
		else if (e.getActionCommand().equals("search")) {
			SearchRequest req = searchPanel.getCriteria();
			frame.showSearchResult(req);
		}
		else if (e.getActionCommand().equals("reset")) {
			searchPanel.resetCriteria();
		}
		else if (e.getActionCommand().equals(EXPORT_ACTION)) {
			exportFile();
		}
		else if (e.getActionCommand().equals(DB_DELETE)) {
			// Purging is possible only on a search result screen, where the right pane is a
			// SearchResultScreen.
			if (searchRequest != null) {
				SearchResultScreen sr = (SearchResultScreen)splitter.getRightComponent();
				SearchResult searchResult = sr.getSearchResult();
				int selCount = sr.getSelectionCount();
				ArrayList<String> toDelete = null;
				if (selCount > 0) {
					String[] options = new String[] { "Selected Records (" + selCount +") From Table", "All Records In Table"};
					String s = (String)JOptionPane.showInputDialog(
							frame,
							"Records from the search will be purged from the internal database.\n" +
							"Your source files (mame.xml, dat's, ini's, etc) will not be altered.\n" +
							"Please select which records to purge, or hit Cancel to do nothing.",
							"Database Purge",
							JOptionPane.PLAIN_MESSAGE,
							null,
							options,
							options[0]);
					// Cancel returns null. The comparison to options[0] relies on the dialog
					// returning the chosen element of the options array.
					if (s == null) return;
					if (s == options[0]) {
						toDelete = sr.getSelectedGames();
					}
				}
				else {
					int i = JOptionPane.showConfirmDialog(
							frame, 
							"All records from the search will be purged from the internal database.\n" +
							"Your source files (mame.xml, dat's, ini's, etc) will not be altered.\n" +
							"Are you sure you'd like to purge?",
							"Database Purge", 
							JOptionPane.YES_NO_OPTION);
					if (i != JOptionPane.YES_OPTION) return;
				}
				
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					int count = 0;
					int expectedCount = 0;
					// toDelete stays null when the user picked all records or there was no
					// selection, so the whole result is purged.
					if (toDelete != null) {
						expectedCount = toDelete.size();
						for (String name : toDelete) {
							if (DataAccess.da.removeGame(name) != null) {
								count++;
							}
						}
					}
					else {
						expectedCount = searchResult.data.length;
						for (Object[] row : searchResult.data) {
							// Column 0 of each result row is taken as the game name.
							String name = row[0].toString(); // XXX make a const
							if (DataAccess.da.removeGame(name) != null) {
								count++;
							}
						}
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// A removeGame call that returns null is not counted. For example, 8 removals
					// out of 10 rows give "Deleted 8 game entries from 10 search results".
					JOptionPane.showMessageDialog(
							frame,
							"Deleted " + count + " game entries" +
							(count != expectedCount?" from " + expectedCount + (toDelete==null?" search results":" selected rows"):""),
							"Database Pruned",
							JOptionPane.INFORMATION_MESSAGE);
					// Re-runs the same search without adding history, then refreshes the search
					// panel's cached data after the purge.
					_showSearchResult(searchRequest);
					searchPanel.puntCaches();
					searchPanel.reload();
				}
				finally {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		else if (e.getActionCommand().equals(DB_SAVE)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				// Writes the current in-memory database, then reports how many games it holds.
				DataAccess.serialize();
				JOptionPane.showMessageDialog(
						frame,
						"Saved database containing " + DataAccess.da.numGames() + " games.",
						"Database Saved",
						JOptionPane.INFORMATION_MESSAGE);
			}
			finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else if (e.getActionCommand().equals(APP_PREFS)) {
			new ConfigDialog();
		}
		else if (e.getActionCommand().equals(ROM_ACTION)) {
			// ROM actions apply only to a search result screen, which keeps the cast in romList
			// valid.
			if (searchRequest != null) {
				romList();
			}
		}
		else if (e.getActionCommand().equals(PLAY_MAME)) {
			String mameExePath = ConfigHelper.getMameExePath();
			// Launching needs a game on screen and a non-blank executable path. Otherwise the
			// command does nothing.
			if (curGame != null && mameExePath != null && mameExePath.trim().length() > 0) {
				try {
					if (mameExePath.toLowerCase().endsWith(".app") && System.getProperty("os.name").contains("Mac")) {
						File file = new File(mameExePath);
						if (file.isDirectory()) {
							// On a Mac an .app bundle directory is resolved to its inner binary,
							// for example "/Apps/mame.app" to
							// "/Apps/mame.app/Contents/MacOS/mame".
							mameExePath = new File(mameExePath, "Contents/MacOS/" + file.getName().substring(0, file.getName().length()-4)).getAbsolutePath();
						}
					}
					// Passes the game name as MAME's argument and runs it from the executable's
					// directory.
					Runtime.getRuntime().exec(new String[] { mameExePath, curGame.getName() } , null, new File(mameExePath).getParentFile());
				}
				catch (IOException ex) {
					JOptionPane.showMessageDialog(this, "Unable to launch mame.\nInternal error message: '" + ex.getMessage() + "'");
				}
			}
		}
		
		// Runs after every command so the history buttons match the history and future deques.
		backButton.setEnabled(history.size() > 1);
		fwdButton.setEnabled(future.size() > 0);
	}

	private void romList() {
		// The caller ensures a search result is shown, so the right pane is a SearchResultScreen.
		SearchResultScreen sr = (SearchResultScreen)splitter.getRightComponent();
		new RomDialog(sr);
	}
	private void exportFile() {
		JFileChooser fc = new JFileChooser((File) null);
		FileFilter csvFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.getName().toLowerCase().endsWith(".csv");
			}
			@Override
			public String getDescription() {
				return "CSV File";
			}
		};
		FileFilter hsFilter = new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.getName().toLowerCase().endsWith(".xml");
			}
			@Override
			public String getDescription() {
				return "Hypserspin List File";
			}
		};
		fc.addChoosableFileFilter(csvFilter);
		fc.addChoosableFileFilter(hsFilter);
		
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			FileFilter selectedFilter = fc.getFileFilter();
			try {
				// Only the Hyperspin filter picks the XML exporter. Any other filter, including
				// the chooser's default, exports CSV.
				if (selectedFilter == hsFilter) {
					new HyperspinExporter(searchRequest, translateFile(fc.getSelectedFile(),".xml"));
				} else {
					new CSVExporter(searchRequest, translateFile(fc.getSelectedFile(), ".csv"));
				}
			} catch (UncheckedIOException ex) {
				// Export failures surface as UncheckedIOException, and the message of the wrapped
				// cause is shown.
				JOptionPane.showMessageDialog(this, "Unable to export.\nInternal error message: '" + ex.getCause().getMessage() + "'");
			}
		}
	}

	private static File translateFile(File src, String ext) {
		// An existing file is used as named. Otherwise the extension is added unless it is already
		// there, ignoring case: "list" becomes "list.csv", while "LIST.CSV" is kept.
		if (src.exists()) return src;
		String name = src.getName();
		if (! name.toLowerCase().endsWith(ext.toLowerCase())) {
			return new File(src.getParent(), src.getName() + ext);
		}
		return src;
	}

	private class SearchSetListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Skips the null selection that occurs while updateSearchSet rebuilds the list.
			Object sel = searchSet.getSelectedItem();
			if (sel == null) return;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				getSearchPanel().setSearchStyle(sel.toString());
			}
			finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	/**
	 * Every toolbar button reports to this frame, so its action command must match a branch in
	 * actionPerformed.
	 */
	protected JButton makeNavigationButton(String imageName, String actionCommand, String toolTipText, String altText) {
		return Utils.createImageButton(imageName, actionCommand, toolTipText, altText, this);
	}
	private DeluxeSearchPanel getSearchPanel() {
		return (DeluxeSearchPanel)splitter.getLeftComponent();
	}
}
