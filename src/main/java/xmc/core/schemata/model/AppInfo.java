package xmc.core.schemata.model;

/**
 * Two plain string fields with no validation method; both stay null until set.
 */
public class AppInfo {
    private String source;
    private String appInfo;
    
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getAppInfo() {
        return appInfo;
    }
    
    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }
}
