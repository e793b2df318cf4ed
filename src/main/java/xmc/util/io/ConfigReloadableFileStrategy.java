package xmc.util.io;

/**
 * Used to get the filename from the configuration file, in the form of a key,
 * i.e. <code>somekey=/path/to/config/file.xyz</code> can be retrieved
 * using this class.
 */
public class ConfigReloadableFileStrategy extends FilenameReloadableFileStrategy {

    /**
     * Never assigned, because the constructor throws before it could be.
     */
    private String propsName;

    /**
     * Creates a file watcher object with <code>propsName</code> file and a
     * delay to test for modifications.
     * 
     * @param propsName
     *            System property to be checked
     * @param delay
     *            The delay to check the file, in milliseconds
     */
    public ConfigReloadableFileStrategy(String propsName, long delay) {
        // Must come first in the constructor, so a placeholder filename is passed; the object
        // never finishes construction anyway.
        super("FIXME", delay);

        // Construction always fails, so this strategy cannot be placed in a chain.
        throw new UnsupportedOperationException("FIXME");
    }

    @Override
    protected String getFilename() {
        // Unreachable in practice, since no instance can be created.
        throw new UnsupportedOperationException("FIXME");
    }

}
