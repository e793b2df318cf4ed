/*
 * Models a list type through two independent setters, a named itemType string and an inline
 * simpleType; the annotation is kept as a plain String, unlike the Annotation objects elsewhere.
 */
package xmc.core.schemata.model;

public class List {
    private String itemType;
    private String annotation;
    private SimpleType simpleType;
    
    public String getItemType() {
        return itemType;
    }
    
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
    
    public String getAnnotation() {
        return annotation;
    }
    
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
    
    public SimpleType getSimpleType() {
        return simpleType;
    }
    
    public void setSimpleType(SimpleType simpleType) {
        this.simpleType = simpleType;
    }

}
