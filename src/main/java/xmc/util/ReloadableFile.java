package xmc.util;

import java.io.IOException;

import xmc.exception.BaseException;
import xmc.util.io.ReloadableFileStrategy;

/**
 * A <i>ReloadableFile</i> represents a file that can be reloaded without having to restart the application. Deciding
 * when a reload happens is the responsibility of the supplied strategy.<br>
 * <p/>
 * In order to make use of this class the descendent must provide a method to do the loading itself, which is the
 * <i>loadFile</i>
 * method, called with the name of the file to load.<br>
 */

public abstract class ReloadableFile implements ReloadableFileLoader {

    // -----------------------------------------------------------------------------------------------
    //                                          Properties
    // -----------------------------------------------------------------------------------------------

    // The underlying strategy to use for reloading the file

    private ReloadableFileStrategy strategy;

    // -----------------------------------------------------------------------------------------------
    //                                           Constructor
    // -----------------------------------------------------------------------------------------------

    /**
     * The constructor takes as a parm the strategy to use.
     *
     */

    public ReloadableFile(ReloadableFileStrategy strategy) {
        // A null strategy is kept as given and fails only when reload is called.
        this.strategy = strategy;
    }

    // -----------------------------------------------------------------------------------------------
    //                                              Methods
    // -----------------------------------------------------------------------------------------------

    /**
     * Ask the strategy to reload this file, without forcing it.<br>
     *
     * @return The result reported by the strategy.
     *
     */

    public boolean reload() throws IOException, ReloadableFileException, BaseException {
        // Not forcing leaves it to the strategy to decide whether to load at all.
        return reload(false);
    }

    /**
     * Ask the strategy to reload this file, passing on the argument <i>force</i>.<br>
     *
     * @return The result reported by the strategy.
     *
     */

    public boolean reload(boolean force) throws IOException, ReloadableFileException, BaseException {
        // The strategy receives this object so it can call back loadFile when it decides to
        // reload.
        return this.strategy.reload(this, force);
    }
}
