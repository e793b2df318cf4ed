package xmc.core.schemata.model;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/**
 * Restriction, list and union are separate fields, and the setters do not check that only one is
 * set. List here means this package's class, not java.util.List.
 */
public class SimpleType {
    private String name;
    private Restriction restriction;
    private List list;
    private Union union;
    private Annotation annotation;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return the restriction
     */
    public Restriction getRestriction() {
        return restriction;
    }
    
    /**
     * @param restriction the restriction to set
     */
    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }

    /**
     * @return the list
     */
    public List getList() {
        return list;
    }
    
    /**
     * @param list the list to set
     */
    public void setList(List list) {
        this.list = list;
    }
    
    /**
     * @return the union
     */
    public Union getUnion() {
        return union;
    }
    
    /**
     * @param union the union to set
     */
    public void setUnion(Union union) {
        this.union = union;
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
    
    /**
     * Only restriction is checked, so a type built from a list or a union passes a null
     * restriction here.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("restriction", restriction);
    }
}
