/*
 * Acts as the single access point to the game database: getMame loads it once, from a serialized
 * save file or else by parsing mame.xml and merging side files, and every query works on that
 * shared Mame. Searches test each game against a Criteria tree using values fetched by dotted
 * paths through ReflectUtils, then project the matches into a table of requested fields. list
 * gathers distinct values at a path, and serialize writes the loaded database back so a later
 * start can skip parsing.
 */
package ca.renronor.maws;

import ca.renronor.mame.model.Display;
import ca.renronor.mame.model.Game;
import ca.renronor.mame.model.Mame;
import ca.renronor.maws.gui.Maws2;
import ca.renronor.maws.gui.Utils;
import ca.renronor.maws.gui.config.StartupDialog;
import ca.renronor.maws.parser.Catver;
import ca.renronor.maws.parser.Cheat;
import ca.renronor.maws.parser.History;
import ca.renronor.maws.parser.TextFiles;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import xmc.util.xml.ParserHelper;
import xmc.util.xml.Settings;

public class DataAccess {

  /**
   * Filled by getMame on first use and shared by every caller afterwards.
   */
  private static Mame mame;
  /**
   * Paths listed here are matched by case-insensitive text search; any other path needs an exact
   * string match.
   */
  private static final HashSet<String> freeFormTextFields = new HashSet<String>();
  static {
    freeFormTextFields.add("name");
    freeFormTextFields.add("description");
    freeFormTextFields.add("history");
    freeFormTextFields.add("info");
    freeFormTextFields.add("dipswitch.name");
  }



  /**
   * The only instance, since the constructor is private; it keeps no state of its own.
   */
  public final static DataAccess da = new DataAccess();

  private final static String DEFAULT_SAVE_FILE_NAME = "MAWLER-save.db";

  private DataAccess() {
  }

  public int numGames() {
    return getMame().getGames().size();
  }

  public Game getGame(String gameName) {
    return getGame(gameName, false);
  }

  /**
   * With create true, an unknown name yields a new Game holding just that name, already added to
   * the database.
   */
  public Game getGame(String gameName, boolean create) {
    Mame m = getMame();
    Game game = m.getGame(gameName);
    if (game == null && create) {
      game = new Game();
      game.setName(gameName);
      m.addGame(game);
    }
    return game;
  }

  public Game getRandomGame() {
    return getMame().getRandomGame();
  }


  /**
   * Matching is a case-insensitive substring test; when a parenthesis follows the first character,
   * the text before it is also tried, so "Alpha Fighter (set 2)" also searches for "alpha fighter"
   * and matches "Alpha Fighter II".
   */
  public ArrayList<Game> getGamesByDescription(String description) {
    ArrayList<Game> result = new ArrayList<Game>();
    if (description == null) return result;
    description = description.trim().toLowerCase();
    String desc2 = null;
    int n = description.indexOf('(');
    if (n > 0) {
      desc2 = description.substring(0, n).trim();
    }
    // Checked after trimming, so a blank or whitespace-only query returns an empty list.
    if (description.length() < 1) return result;
    Mame m = getMame();
    for (Game game: m.getGames().values()) {
      String gameDesc = game.getDescription();
      if (gameDesc == null) continue;
      gameDesc = gameDesc.toLowerCase();
      if (gameDesc.indexOf(description) >= 0 ||
          (desc2 != null && gameDesc.indexOf(desc2) >= 0)) {
        result.add(game);
      }
    }
    return result;
  }

  /**
   * Same matching rule as getGamesByDescription, but stops at the first hit.
   */
  public boolean haveGameWithDescription(String description) {
    if (description == null) return false;
    description = description.trim().toLowerCase();
    if (description.length() < 1) return false;
    String desc2 = null;
    int n = description.indexOf('(');
    if (n > 0) {
      desc2 = description.substring(0, n).trim();
    }
    Mame m = getMame();
    for (Game game: m.getGames().values()) {
      String gameDesc = game.getDescription();
      if (gameDesc == null) continue;
      gameDesc = gameDesc.toLowerCase();
      if (gameDesc.indexOf(description) >= 0 ||
          (desc2 != null && gameDesc.indexOf(desc2) >= 0)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Logs and returns null when no game has that name.
   */
  public Game removeGame(String name) {
    Game game = getMame().removeGame(name);
    if (game == null) {
      System.err.println("Could not remove game '" +name+"', not found");
    }
    return game;
  }

  /**
   * Collects distinct non-null values found at the dotted path across all games, stores enum
   * values by their string form, and returns them sorted, so the values must be mutually
   * Comparable.
   */
  public <T> T[] list(String name) {
    final HashSet values = new HashSet();
    Mame mame = getMame();
    Map<String, Game> games = mame.getGames();
    for (Game game: games.values()) {
      ReflectUtils.visit(game, name, new ReflectUtils.Visitor() {
        public void visit(Object obj) {
          if (obj == null) return;
          if (obj instanceof Enum) {
            values.add(obj.toString());
          } else {
            values.add(obj);
          }
        }
      });
    }

    T[] result = (T[]) values.toArray(new Object[values.size()]);
    // The second element decides which sort is used; arrays of zero or one element go straight to
    // Arrays.sort.
    if (result.length > 1 && Number.class.isAssignableFrom(result[1].getClass())) {
      Arrays.sort(result, new Comparator<T>() {

        public int compare(T o1, T o2) {
          if (o1 instanceof Number && o2 instanceof Number) {
            return ((Comparable)o1).compareTo(o2);
          } else {
            return ((Comparable)o1).compareTo(o2);
          }
        }
      });
    } else {
      Arrays.sort(result);
    }
    return result;
  }
  
  


  /**
   * Tests every game against the request's root Criteria and builds the result table from the
   * matches in map iteration order.
   */
  public SearchResult search(SearchRequest request) {
    ArrayList<Game> result = new ArrayList<Game>();
    Map<String, Game> games = DataAccess.getMame().getGames();
    for (Game game : games.values()) {
      if (search(game, request.getCriteria())) {
        result.add(game);
      }

    }
    return mapResult(request, result);
  }

  /**
   * Short-circuits: the first failing term ends an and-group, the first matching term ends an
   * or-group. An or-group that never matches returns false, or true when negated.
   */
  private boolean search(Game game, Criteria criteria) {
    for (Searchable searchable: criteria.criteria) {
      // A child that is neither a value term nor a Criteria counts as matched.
      boolean match = true;
      if (searchable instanceof ValueSearchable) {
        ValueSearchable vs = (ValueSearchable) searchable;
        // A path that crosses a collection comes back as a list, one entry per element, from
        // ReflectUtils.getValue.
        Object objval = ReflectUtils.getValue(game, vs.path);
        if (objval == null) {
          match = false;
        } else if (objval instanceof Collection) {
          Collection col = (Collection)objval;
          match = false;
          for (Object o: col) {
            if (o == null) continue;
            if (freeFormTextFields.contains(vs.path)) {
              match = hasText(o.toString().toLowerCase(), vs.value.toString().toLowerCase());
            } else {
              match = vs.value.toString().equals(o.toString());
            }

            if (match) break;
          }
        } else {
          if (freeFormTextFields.contains(vs.path)) {
            match = hasText(objval.toString().toLowerCase(), vs.value.toString().toLowerCase());
          } else {
            // Other fields compare string forms exactly, so a search value "1" equals a stored
            // Integer 1, and an enum is matched by its toString.
            match = vs.value.toString().equals(objval.toString());
          }
        }
      } else if (searchable instanceof Criteria) {
        match = search(game, (Criteria) searchable);

      }

      if (!match) {
        if (criteria.comb.equals(SearchRequest.Combiner.and)) {
          return criteria.negate;
        }
      } else {
        if (criteria.comb.equals(SearchRequest.Combiner.or)) {
          return !criteria.negate;
        }
      }
    } // on criteria
    // An and-group that gets here matches, an or-group does not; negate flips either.
    return criteria.comb.equals(SearchRequest.Combiner.and) != criteria.negate;
  }

  /**
   * Both arguments arrive lower-cased; returns true as soon as any piece of the split pattern
   * occurs in the text.
   */
  private static boolean hasText(String text, String pat) {
    String[] split = pat.split("\\\\s*");
    for (String s: split) {
      if (text.indexOf(s) >= 0) return true;
    }
    return false;
  }

  /**
   * Produces one row per matched game and one column per requested field, in request order; a cell
   * holds whatever getValue returns, null when nothing is found, and no matches give an empty
   * table.
   */
  private static SearchResult mapResult(SearchRequest req, ArrayList<Game> result) {
    Object[][] o = new Object[result.size()][req.getResultFields().size()];
    for (int i = 0; i < result.size(); i++) {
      Game game = result.get(i);
      for (int j = 0; j < req.getResultFields().size(); j++) {
        String path = req.getResultFields().get(j).path;
        Object value = ReflectUtils.getValue(game, path);
        o[i][j] = value;
      }
    }
    return new SearchResult(req.getResultFields(), o);
  }

  /**
   * Groups game names under keys made of width, "x", height, ",r:" and rotation, then writes each
   * group below a bracketed header to result.dat in the working directory. Keys sort as strings,
   * so "1024x768" comes before "320x240".
   */
  public void customSearch() {
    HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();

    Map<String, Game> games = DataAccess.getMame().getGames();
    for (Game game : games.values()) {
      List<Display> displaies = game.getDisplaies();
      for (Display display : displaies) {
        String key = display.getWidth() + "x" + display.getHeight() + ",r:" + display.getRotate();
        ArrayList<String> data = result.get(key);
        if (data == null) {
          data = new ArrayList<String>();
          result.put(key, data);
        }
        // A game with several displays appears under each of their keys.
        data.add(game.getName());
      }
    }

    Object[] keys = result.keySet().toArray();
    Arrays.sort(keys);
    try {
      BufferedWriter writer = new BufferedWriter(new FileWriter("result.dat"));
      for (int i = 0; i < keys.length; i++) {
        String key = (String) keys[i];
        ArrayList<String> value = result.get(key);
        writer.write("\n[" + key + "]\n");
        for (String s : value) {
          writer.write(s + "\n");
        }
      }
      writer.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the field at once when set; otherwise tries the save file, then parses mame.xml and
   * merges the side files. The process exits when mame.xml can be neither found nor parsed.
   */
  private static Mame getMame() {
    if (mame != null) return mame;

    JWindow w = null;
    File f = getSaveFile();
    if (f.exists()) {
      // deserialize returns null on failure, which falls through to parsing below.
      mame = deserialize(f);
    }

    if (mame == null) {
      long loadStartTime = System.currentTimeMillis();
      String filename = Config.getConfig("file", "mame.xml", "mame.xml");
      try {
        long parseStart = System.currentTimeMillis();
        // When mame.xml is missing, the startup dialog opens and cancelling it exits; the path is
        // read from Config again once the dialog closes.
        if (!new File(filename).exists()) {
          StartupDialog dlg = new StartupDialog(true);
          if (!dlg.hitOK) {
            System.exit(9);
          }
          filename = Config.getConfig("file", "mame.xml", "mame.xml");

          if (!new File(filename).exists()) {
            JOptionPane.showMessageDialog(null, "No mame.xml found " + (f.exists() ? " and failed to load '" + f.getName() + "'" : " and no save-db found") + ".\nApplication cannot continue.\nPlease place 'mame.xml' in current directory and try again.");
            System.exit(1);
          }
          // The splash window appears only on this path and is disposed after the side files load.
          w = new JWindow();
          JLabel lbl = Utils.createImageLabel("IDSshort");
          w.getContentPane().add(lbl);
          w.pack();
          w.setLocationRelativeTo(null);
          w.setVisible(true);

        }
        mame = (Mame) ParserHelper.parse(filename, "ca.renronor.mame.model", new Settings("app.properties"), false);

        long parseEnd = System.currentTimeMillis();
        System.out.format("%s: Processed %d games in %f seconds.\n", filename, mame.getGames().size(), (parseEnd - parseStart) / 1000.0);
      } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(null, "Unable to load '" + filename + "'.\nApplication cannot continue.\nPlease ensure file is in current directory:\n   " + new File(".").getAbsolutePath() + "\nand try again.");
        System.exit(1);
      }

      // A null parse result becomes an empty database, so later calls see a set field and do not
      // load again.
      if (mame == null) {
        mame = new Mame();
      }

      // Each side file's name comes from the "file" section with its default; one shared try means
      // a failing file is printed and skips the loads after it, while startup still continues.
      try {
        TextFiles.loadNPlayers(Config.getConfig("file", "nplayers.ini", "nplayers.ini"));

        TextFiles.loadHiscoreDat(Config.getConfig("file", "hiscore.dat", "hiscore.dat"));

        TextFiles.loadControlsIni(Config.getConfig("file", "controls.ini", "controls.ini"));

        TextFiles.loadColorIni(Config.getConfig("file", "colors.ini", "Colors.ini"));
        History.parseHistoryDat(Config.getConfig("file", "history.dat", "history.dat"));
        History.parseHistoryDat(Config.getConfig("file", "mameinfo.dat", "mameinfo.dat"));
        Cheat.loadCheatCodes(Config.getConfig("file", "cheat.7z", "cheat.7z"));
        Catver.parse(Config.getConfig("file", "Catver.ini", "Catver.ini"));


        double loadTime = (System.currentTimeMillis() - loadStartTime) / 1000.;

        // numGames goes through getMame again, which returns the now-set field immediately.
        System.out.println("Database contains " + da.numGames() + " unique entries.  Total load time of all files was " + loadTime + " seconds");
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Throwable t) {
        t.printStackTrace();
      }
      if (w != null) {
        w.dispose();
      }
    }
    // Reached only on a load, since a set field returns early, so the build is appended to the
    // title once per load.
    if (mame != null && mame.getBuild() != null && Maws2.frame != null) {
      Maws2.frame.setTitle(Maws2.frame.getTitle() + "  [mame.xml: " + mame.getBuild() + "]");
    }

    return mame;
  }

  /**
   * Returns null on any read or class failure, and closes the stream in every case.
   */
  private static Mame deserialize(File f) {
    ObjectInputStream ois = null;
    try {
      long start = System.currentTimeMillis();
      ois = new ObjectInputStream(new FileInputStream(f));
      Mame result = (Mame) ois.readObject();
      long end = System.currentTimeMillis();
      System.out.format("%s: Loaded user saved database containing %d games in %f seconds.\n", f.getName(), result.getGames().size(), (end - start) / 1000.0);
      return  result;
    } catch (IOException e) {
      System.err.println("Failed to load database - perhaps a versioning issue here.");
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      System.err.println("Failed to load database");
      e.printStackTrace();
    } finally {
      try {
        if (ois != null) {
          ois.close();
        }
      } catch (IOException e1) {
      }
    }
    return null;
  }

  public static void serialize() {
    // Writes where getMame reads the saved database from.
    serialize(getSaveFile());
  }

  /**
   * The "file.save-db" setting overrides the default name.
   */
  private static File getSaveFile() {
    return new File(Config.getConfig("file", "save-db", DEFAULT_SAVE_FILE_NAME));
  }

  /**
   * Writes the field as it stands; it does not trigger loading.
   */
  public static void serialize(File f) {
    try {
      ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
      oos.writeObject(mame);
      oos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
