/*
 * Holds the root of a loaded MAME listing: build and config strings, a debug flag, and every Game
 * keyed by name. Other code reads these through getGame or the read-only map view.
 */
package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This is the root object where we are holding a loaded MAME XML in memory.
 */
public class Mame implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum DebugEnum {
        no, yes
    }

    private String mameconfig;
    private DebugEnum debug = DebugEnum.no;
    private String build;
    /**
     * Starts with a capacity of 30000 and is keyed by each Game's name.
     */
    private HashMap<String, Game> games = new HashMap<String, Game>(30000);

    public String getMameconfig() {
        return mameconfig;
    }

    public void setMameconfig(String mameconfig) {
        this.mameconfig = mameconfig;
    }

    public DebugEnum getDebug() {
        return debug;
    }

    public void setDebug(DebugEnum debug) {
        this.debug = debug;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public Game getGame(String name) {
        return games.get(name);
    }

    public Map<String, Game> getGames() {
        return Collections.unmodifiableMap(games);
    }

    public Game removeGame(String name) {
        return games.remove(name);
    }

    /**
     * Copies every game into a fresh array on each call and picks one uniformly. With no games,
     * nextInt(0) throws IllegalArgumentException.
     */
    public Game getRandomGame() {
        int i = new Random().nextInt(games.size());
        return (games.values().toArray(new Game[games.size()]))[i];
    }

    public void addGame(Game game) {
        if (games.put(game.getName(), game) != null)
            System.err.println("Warning - data being overwritten: Mame.game; key='" + game.getName() + "'");
    }
}
