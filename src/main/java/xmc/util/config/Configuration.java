package xmc.util.config;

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

    /**
     * Holds an instance with properties on <code>app.properties.settings</code>
     */
    public static Configuration getSettings() {
        // Always throws, so no settings instance can be obtained through this class at present;
        // callers fail with an unchecked exception.
        throw new UnsupportedOperationException("FIXME");
    }

    /**
     * Gets a boolean if the key exists and the value was TRUE otherwise you get the FALSE defaultValue.
     * @param key -- key to look up
     * @param defaultValue -- boolean value if key not set
     * @return value as boolean True or defaultValue
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Always throws regardless of key or default, so the documented fallback to defaultValue
        // never takes effect.
        throw new UnsupportedOperationException("FIXME");
    }

}
