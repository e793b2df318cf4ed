package xmc.util.io;

import java.io.FileNotFoundException;
import java.io.IOException;

import xmc.exception.BaseException;
import xmc.util.ReloadableFileException;
import xmc.util.ReloadableFileLoader;

/**
 * <p>
 * Let you <i>chain</i> some {@link ReloadableFileStrategy} together in a way
 * one must in turn decide if it can do the job and if not, let the next
 * strategy decide. This uses the <b>GOF Chain Of Responsibility</b> pattern.
 * </p>
 * <p>
 * <b>Chainable</b> : you can chain objects that have ability to do their job,
 * happily or not.
 * </p>
 */
public abstract class ChainableReloadableFileStrategy implements ReloadableFileStrategy {

    /**
     * May be null; that marks the end of the chain, and next() then fails instead of delegating.
     */
    private ReloadableFileStrategy next;

    public ChainableReloadableFileStrategy(ReloadableFileStrategy next) {
        this.next = next;
    }

    /**
     * Chains to the next strategy if there is one. Throws FileNotFoundException.
     * @throws FileNotFoundException if <code>next</code> doesn't exist while being called.
     */
    public boolean next(ReloadableFileLoader loader, boolean force) throws IOException, ReloadableFileException,
            BaseException {
        // Reaching the end of the chain is reported as a missing file, so a chain whose strategies
        // all find no filename ends in FileNotFoundException.
        if (next == null)
            throw new FileNotFoundException("Unable to locate the file");
        else
            return next.reload(loader, force);
    }

}
