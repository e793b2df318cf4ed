/*
 * Pairs an optional appinfo with optional documentation for a schema component.
 */
package xmc.core.schemata.model;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

public class Annotation {
    private Appinfo appinfo;
    private Documentation documentation;
    
    
    
    public Appinfo getAppinfo() {
        return appinfo;
    }
    
    public void setAppinfo(Appinfo appinfo) {
        this.appinfo = appinfo;
    }
    
    public Documentation getDocumentation() {
        return documentation;
    }
    
    public void setDocumentation(Documentation documentation) {
        this.documentation = documentation;
    }
    
    /**
     * Only documentation is handed to ValidationUtils; the appinfo slot is not checked.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("documentation", documentation);
    }
}
