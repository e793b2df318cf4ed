package xmc.core.schemata.model;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/**
 * Holds at most one appInfo and one documentation; calling a setter again replaces the earlier
 * value.
 */
public class Annotation {
    private AppInfo appInfo;
    private Documentation documentation;
    
    
    
    public AppInfo getAppInfo() {
        return appInfo;
    }
    
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
    
    public Documentation getDocumentation() {
        return documentation;
    }
    
    public void setDocumentation(Documentation documentation) {
        this.documentation = documentation;
    }
    
    /**
     * Only documentation is checked; appInfo plays no part in validation.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("documentation", documentation);
    }
}
