/*
 * Contract through which a file loader asks a strategy whether to load its file; force requests a
 * load even when unchanged.
 */
package xmc.util.io;

import java.io.IOException;

import xmc.exception.BaseException;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;

public interface ReloadableFileStrategy {

    public abstract boolean reload(ReloadableFileLoader loader, boolean force) throws IOException,
            ReloadableFileException, BaseException;

}
