package xmc.util.io;

import java.io.IOException;

import xmc.exception.BaseException;
import xmc.exception.ExceptionLogger;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;
import xmc.util.xml.StreamFactory;

/**
 * Used to get the filename from the configuration (cfg) file, in the form of a key,
 * i.e. <code>somekey=/path/to/config/file.xyz</code> can be retrieved
 * using this class.
 */
public class FilenameReloadableFileStrategy extends ChainableReloadableFileStrategy {

    /**
     * Last name loaded; reload() compares getFilename() against it to detect a switch to another
     * file.
     */
    protected String filename;
    protected long delay;
    /**
     * Zero means not loaded yet and forces a load on the next check.
     */
    protected long lastFileTimestamp;
    /**
     * Zero also forces a load; updated after each load and after each unchanged timestamp check.
     */
    protected long lastTimeTested;

    /**
     * Creates a strategy watcher with <code>filename</code> to be checked for
     * reloading. Sets a delay to check for file change.
     * 
     * @param filename
     *            the file to be watched
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    public FilenameReloadableFileStrategy(String filename, long delay) {
        this(null, filename, delay);
    }

    /**
     * Creates a strategy watcher with <code>filename</code> to be checked for
     * reloading. Sets a delay to check for file change.
     * 
     * @param filename
     *            the file to be watched
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    public FilenameReloadableFileStrategy(ReloadableFileStrategy next, String filename, long delay) {
        this(next, filename, true, delay);
    }

    /**
     * Creates a strategy with the given <code>validate</code> flag. A non
     * <i>validating</i> strategy <b>must override the <code>getFilename()</code> method!</b>
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    protected FilenameReloadableFileStrategy(ReloadableFileStrategy next, String filename, boolean validate, long delay) {
        // The validate flag is ignored here.
        super(next);
        this.delay = delay;
        this.filename = filename;
    }

    /**
     * Creates a non <i>Validating</i> strategy. This strategy <b>must override the
     * <code>getFilename()</code> method!</b>
     */
    protected FilenameReloadableFileStrategy(ReloadableFileStrategy next) {
        // filename stays null, so unless getFilename() is overridden reload() always passes on to
        // the next strategy.
        super(next);
    }

    /**
     * Tests if file is old enough and changed time to reload it. 
     * 
     * @param loader -- whoever will reload the file
     * @param force -- force a reload even if it wasn't modified. This is for general use on 
     * every <code>ReloadableFileStrategy</code>!
     */
    public boolean reload(ReloadableFileLoader loader, boolean force) throws IOException, ReloadableFileException,
            BaseException {
        /**
         * No file name to watch: let the next strategy handle it
         */
        if (getFilename() == null)
            return next(loader, force);
        // check for speed
        if (!force) {
            // Read again because subclasses may return a different value on each call.
            String newName = getFilename();
            if (newName == null) {
                throw new ReloadableFileException(ExceptionLogger.SEVERITY_CRITICAL,
                        "No file name matching property name");
            }
            else if (!newName.equals(filename)) {
                // A changed name means a different file, so it is loaded without comparing
                // timestamps.
                force = true;
                // maybe a new file!
            }
            else if (lastTimeTested == 0 || lastFileTimestamp == 0) {
                // this is the first time or a forced reload
                force = true;
            }
            else {
                long curTime = System.currentTimeMillis();
                // Timestamps are checked only after delay ms; with delay 30000 and last test at t,
                // nothing happens until after t+30000.
                if (lastTimeTested + delay < curTime) {
                    // ok , to the test
                    StreamFactory sf = FileUtil.getStreamFactory();
                    long ts = sf.getTimestamp(filename);
                    // Any difference counts, including an older timestamp.
                    if (ts != lastFileTimestamp) {
                        force = true; // reload this!
                    }
                    else {
                        // unchanged: remember when it was last checked
                        lastTimeTested = System.currentTimeMillis();
                    }
                }
            }
        }
        if (force) {
            // Taken after the null check above, but a subclass may return null here on a forced
            // call.
            filename = getFilename();
            // Timestamps are recorded only after a successful load, so a failing load leaves the
            // state untouched and is retried next time.
            loader.loadFile(filename);
            lastFileTimestamp = FileUtil.getStreamFactory().getTimestamp(filename);
            lastTimeTested = System.currentTimeMillis();
            return true;
        }
        // Nothing changed, or the delay has not yet elapsed.
        return false;
    }

    public final long getDelay() {
        return delay;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * This method returns the file name to be monitored for reloading.
     * <p>
     * This methods <b>should be overriden</b> by subclasses to return a value.
     * This implementation only returns the filename given on constructor.
     * </p>
     * 
     * @return the file name to be watched. can be null or "". The timestamp
     *         of the file is read through the {@link StreamFactory}.
     */
    protected String getFilename() {
        // The base implementation returns the constructor argument, which may be null.
        return filename;
    }

}
