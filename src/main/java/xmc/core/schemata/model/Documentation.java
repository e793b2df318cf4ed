package xmc.core.schemata.model;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/**
 * Holds a text value and an optional include, each single-valued.
 */
public class Documentation {
    private String documentation;
    private Include include;
    
    
    /**
     * @return the documentation
     */
    public String getDocumentation() {
        return documentation;
    }
    
    /**
     * @param documentation the documentation to set
     */
    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }
    
    /**
     * @return the include
     */
    public Include getInclude() {
        return include;
    }
    
    /**
     * @param include the include to set
     */
    public void setInclude(Include include) {
        this.include = include;
    }
    
    /**
     * Only the documentation text is validated; the include and its schemaLocation are not checked
     * from here.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("documentation", documentation);
    }
}
