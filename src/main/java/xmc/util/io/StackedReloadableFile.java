package xmc.util.io;

import java.io.IOException;

import xmc.exception.BaseException;
import xmc.util.config.ConfigurationException;

/**
 * Like the {@link XMLFileLoader} this class serves as a base for more complex hierarchies
 * of stackable reloadable in-memory conf files.
 * 
 * @param <T> model that the XML file is based upon.
 */
public class StackedReloadableFile<T> extends XMLFileLoader<T> {

    /**
     * Adds no behaviour of its own; it only passes arguments to XMLFileLoader.
     */
    public StackedReloadableFile(String packageName, ReloadableFileStrategy strategy) {
        super(packageName, strategy);
    }

    /**
     * @see XMLFileLoader#loadFile(java.lang.String)
     */
    @Override
    public void loadFile(String filename) throws IOException, BaseException {
        // Subclasses may override this to layer several files over one another.
        super.loadFile(filename);
    }

    /**
     * The returned model can be <code>null</code> here.
     * Concrete implementations should have <code>null-safe</code> strategies to be applied.
     */
    @Override
    public T getObjectModel() throws ConfigurationException {
        // Null if no load has succeeded yet or the last load failed partway.
        return super.getObjectModel();
    }

}
