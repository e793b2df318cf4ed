/*
 * Gives typed access over Config to the MAME executable path and to the boolean options in the
 * "general" section, with each getter and setter pair sharing one key; an unset option reads as
 * false.
 */
package ca.renronor.maws;

public class ConfigHelper { 
  
  public static String getMameExePath() {
    return Config.getConfig("mame-paths", "exe");
  }
  
  public static void setMameExePath(String path) {
    Config.setConfig("mame-paths", "exe", path);
  }
  
  public static boolean swapRes() {
    return Config.getBoolean("general", "swap-res");
  }
  
  public static boolean textMatchAll() {
    return Config.getBoolean("general", "all-text");
  }
  
  public static boolean loadUnknowns() {
    return Config.getBoolean("general", "load-unknowns");
  }  
  
  public static boolean loadDriverInfo() {
    return Config.getBoolean("general", "load-driver-info");
  }  
  

  
  
  /**
   * Setters change only the in-memory properties; Config.saveConfig is what persists them.
   */
  public static void setSwapRes(boolean value) {
    Config.setBoolean("general", "swap-res", value);
  }
  public static void setTextMatchAll(boolean value) {
    Config.setBoolean("general", "all-text", value);
  }
  public static void setLoadUnknowns(boolean value) {
    Config.setBoolean("general", "load-unknowns", value);
  }
  public static void setLoadDriverInfo(boolean value) {
    Config.setBoolean("general", "load-driver-info", value);
  }
}
