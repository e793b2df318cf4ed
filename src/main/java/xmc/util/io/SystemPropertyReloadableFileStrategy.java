package xmc.util.io;

import java.io.IOException;

import org.apache.log4j.Logger;

import xmc.exception.BaseException;
import xmc.util.LogUtil;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;

/**
 * Used to get the filename from a system property, in the form of a key,
 * i.e. <code>-Dsomekey=/path/to/config/file.xyz</code> can be retrieved
 * using this class.
 */
public class SystemPropertyReloadableFileStrategy extends FilenameReloadableFileStrategy {
    /**
     * Logger created per instance, not shared.
     */
    private Logger log = Logger.getLogger(SystemPropertyReloadableFileStrategy.class);
    private String propertyName;

    /**
     * @param propertyName
     *            system property holding the file name
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    public SystemPropertyReloadableFileStrategy(ReloadableFileStrategy next, String propertyName, long delay) {
        // The empty base name never matches a property value, so the first check loads.
        super(next, "", false, delay);
        this.propertyName = propertyName;
    }

    @Override
    public boolean reload(ReloadableFileLoader loader, boolean force) throws IOException, ReloadableFileException,
            BaseException {
        // Read again inside super.reload(); a property changed in between is picked up there.
        Object o = getFilename();
        if (o == null) {
            // Logged on every call while the property is missing.
            LogUtil.warn(log, "System property ''{0}'' not set", propertyName);
            return next(loader, force);
        }
        else
            return super.reload(loader, force);
    }

    //
    // the file name is the value of the system property
    //
    @Override
    protected String getFilename() {
        // Null when the property is unset, which sends reload() down the chain.
        return System.getProperty(propertyName);
    }

}
