/*
 * Keeps all settings in one shared Properties object keyed as "section.name", read and written
 * through static helpers and persisted to MAWLER.properties in the working directory. loadConfig
 * has to run before reads can see saved values, and saveConfig writes the whole set back.
 */
package ca.renronor.maws;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Config {

  private static final Properties props = new Properties();

  public static void setConfig(String section, String name, String value) {
    props.setProperty(section + "." + name, value);
  }

  public static void removeConfig(String section, String name) {
    props.remove(section + "." + name);
  }

  public static void setBoolean(String section, String name, boolean value) {
    props.setProperty(section + "." + name, Boolean.toString(value));
  }

  public static String getConfig(String section, String name) {
    return props.getProperty(section + "." + name);
  }

  public static HashMap<String, String> getAll(String section) {
    HashMap<String, String> result = new HashMap<String, String>();
    for (Map.Entry<Object, Object> entry : Config.props.entrySet()) {
      String key = entry.getKey().toString();
      if (key.startsWith(section)) {
        // Drops everything up to the first dot, so with section "file" the key "file.save-db"
        // comes back as "save-db".
        result.put(key.substring(key.indexOf('.') + 1), entry.getValue().toString());
      }
    }
    return result;
  }

  public static boolean getBoolean(String section, String name) {
    // An unset key gives null, which parseBoolean reads as false.
    return Boolean.parseBoolean(props.getProperty(section + "." + name));
  }

  public static String getConfig(String section, String name, String defaultValue) {
    String result = props.getProperty(section + "." + name);
    if (result == null) return defaultValue;
    return result;
  }

  public static void saveConfig() {
    try {
      FileOutputStream fos = new FileOutputStream("MAWLER.properties");
      props.store(fos, "Be careful if editing this\nLast update:");
      fos.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void loadConfig() {
    try {
      // A missing or unreadable file is swallowed, leaving the properties as they were.
      FileInputStream fis = new FileInputStream("MAWLER.properties");
      props.load(fis);
      fis.close();
    }
    catch (IOException e) {}

  }
}
