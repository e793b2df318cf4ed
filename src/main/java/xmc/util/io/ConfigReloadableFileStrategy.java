package xmc.util.io;

import xmc.util.config.Configuration;

/**
 * Used to get the filename from the configuration file, in the form of a key,
 * i.e. <code>somekey=/path/to/config/file.xyz</code> can be retrieved
 * using this class.
 */
public class ConfigReloadableFileStrategy extends FilenameReloadableFileStrategy {

    /**
     * The key in {@link Configuration#getSettings()} whose value is the file name.
     */
    private String propsName;

    /**
     * Creates a file watcher object with <code>propsName</code> file and a
     * delay to test for modifications.
     * 
     * @param propsName
     *            key of the Configuration whose value is the file name
     * @param delay
     *            The delay to check the file, in milliseconds
     */
    public ConfigReloadableFileStrategy(String propsName, long delay) {
        super(null, "", false, delay);
        this.propsName = propsName;
    }

    @Override
    protected String getFilename() {
        // Null when the key is not set, which passes the reload on to the end of the chain.
        return Configuration.getSettings().getProperty(propsName);
    }

}
