package xmc.util.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import xmc.util.BooleanUtils;

/**
 * This class can be used to load properties in a file.
 * <p>
 * Since we can specify some arguments to JVM (startup script) we can
 * dinamically change some values in the properties file, for example
 * (considering Unix shell script syntax):<br>
 * 
 * <pre>
 * java xxxxx.Class -Dapp.properties.settings=/path/to/settings.properties xxxx-arguments
 * </pre>
 * 
 * <pre>
 * Configuration settings = Configuration.getSettings();
 * boolean flag = settings.getBoolean(&quot;some.key&quot;, false);
 * </pre>
 */
public class Configuration {

    private static Configuration settings;

    private final Properties props = new Properties();

    /**
     * Holds an instance with properties on <code>app.properties.settings</code>
     */
    public static synchronized Configuration getSettings() {
        // Loaded once; with the property unset the settings are empty.
        if (settings == null) {
            Configuration cfg = new Configuration();
            String filename = System.getProperty("app.properties.settings");
            if (filename != null) {
                try (InputStream is = new FileInputStream(filename)) {
                    cfg.props.load(is);
                } catch (IOException e) {
                    throw new IllegalStateException("Unable to read settings file '" + filename + "'", e);
                }
            }
            settings = cfg;
        }
        return settings;
    }

    /**
     * @return the value of <code>key</code>, or null if it is not set
     */
    public String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * Gets a boolean if the key exists and the value was TRUE otherwise you get the FALSE defaultValue.
     * @param key -- key to look up
     * @param defaultValue -- boolean value if key not set
     * @return value as boolean True or defaultValue
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return BooleanUtils.isTrue(props.getProperty(key), defaultValue);
    }

}
