package xmc.core.schemata.model;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/**
 * A single include entry; Schema keeps these in a list in insertion order.
 */
public class Include {
    private String schemaLocation;
    private Annotation annotation;
    
    /**
     * @return the schemaLocation
     */
    public String getSchemaLocation() {
        return schemaLocation;
    }
    
    /**
     * @param schemaLocation the schemaLocation to set
     */
    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }
    
    /**
     * Only schemaLocation is checked; the annotation is not validated.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("schemaLocation", schemaLocation);
    }

    /**
     * @return the annotation
     */
    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * @param annotation the annotation to set
     */
    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
