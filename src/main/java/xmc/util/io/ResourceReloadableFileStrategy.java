package xmc.util.io;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import xmc.exception.BaseException;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;

/**
 * Used to get the filename from a class path resource, i.e.
 * <code>/config/file.xyz</code> can be retrieved using this class.
 */
public class ResourceReloadableFileStrategy extends FilenameReloadableFileStrategy {
    private Logger log = Logger.getLogger(ResourceReloadableFileStrategy.class);
    private String resourceName;
    private String resourceURL;

    /**
     * @param resourceName
     *            name of the resource holding the file
     * @param delay
     *            the delay to check the file, in milliseconds
     */
    public ResourceReloadableFileStrategy(ReloadableFileStrategy next, String resourceName, long delay) {
        // The empty base name makes the first found resource path count as new, forcing a load.
        super(next, "", false, delay);
        this.resourceName = resourceName;
    }

    @Override
    public boolean reload(ReloadableFileLoader loader, boolean force) throws IOException, ReloadableFileException,
            BaseException {
        Object o = getFilename();
        if (o == null)
            return next(loader, force);
        else
            return super.reload(loader, force);
    }

    //
    // the file name is the path of the resource, cached once found
    //
    @Override
    protected String getFilename() {
        // Once resolved, the path is kept for the life of the object and never looked up again.
        if (resourceURL != null)
        	return resourceURL;
        try {
            /**
             * Application servers may use several class loaders, giving
             * different paths for the same resource; list every match.
             */
            ClassLoader loader = this.getClass().getClassLoader();
            // Assumes resourceName starts with a leading character to drop, usually "/"; an empty
            // name throws here.
            Enumeration e = loader.getResources(resourceName.substring(1));
            while (e != null && e.hasMoreElements()) {
            	Object o = e.nextElement();
            	// Every match is printed to standard output on each lookup until a path is cached.
            	System.out.println("rsrc: " + o);
            	
            }
            
            URL resource = loader.getResource(resourceName);
            if (resource == null) {
            	// Class loader resource names have no leading slash, so the stripped form is tried
            	// as well.
            	if (resourceName.startsWith("/"))
            		resource = loader.getResource(resourceName.substring(1));
            	if (resource == null)
				return null;
            }
			// FileUtils.toFile returns null for non-file URLs such as jar entries: not found, so
			// the chain moves to the next strategy.
			File file = FileUtils.toFile(resource);
			return file == null ? null : (resourceURL = file.getCanonicalPath());
        } catch (IOException e) {
        	// Read failures go to standard error and count as not found, so the chain moves to the
        	// next strategy.
        	e.printStackTrace();
            return null;
        }
    }

}
