package xmc.util.io;

import java.io.IOException;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

import xmc.exception.BaseException;
import xmc.util.JNDIUtil;
import xmc.util.LogUtil;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;

/**
 * Used to get the filename from the given JNDI Name, in the form of a key,
 * i.e. <code>jndi/xyz</code> can be retrieved using this class, pointing to a
 * file in the FS
 */
public class JndiReloadableFileStrategy extends FilenameReloadableFileStrategy {
    private Logger log = Logger.getLogger(JndiReloadableFileStrategy.class);
    private String jndiName;

    /**
     * @param jndiName
     *            JNDI name holding the file name
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    public JndiReloadableFileStrategy(ReloadableFileStrategy next, String jndiName, long delay) {
        // An empty base filename differs from any JNDI value, so the first check after a lookup
        // always loads.
        super(next, "", false, delay);
        this.jndiName = jndiName;
    }

    @Override
    public boolean reload(ReloadableFileLoader loader, boolean force) throws IOException, ReloadableFileException,
            BaseException {
        // The lookup is done here and again inside super.reload(), so the bound value may change
        // between the two calls.
        Object o = getFilename();
        if (o == null) {
            // A missing binding is logged on every reload call before passing the request down the
            // chain.
            LogUtil.warn(log, "JNDI property ''{0}'' not set", jndiName);
            return next(loader, force);
        }
        return super.reload(loader, force);
    }

    //
    // the file name is the value bound to the JNDI name
    //
    @Override
    protected String getFilename() {
        try {
            // this is the value of the JNDI entry, this time it's a File
            // but it could be a SOAP URL, or something else
            return JNDIUtil.lookup(jndiName).toString();
        }
        catch (NamingException e) {
            // Any naming failure is treated as not set, so the chain moves on to the next
            // strategy.
            return null;
        }
    }

}
