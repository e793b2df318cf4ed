/*
 * Holds an appinfo entry as two plain strings, its source and its content, with no validation or
 * defaults.
 */
package xmc.core.schemata.model;

public class Appinfo {
    private String source;
    private String appinfo;
    
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getAppinfo() {
        return appinfo;
    }
    
    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }
}
