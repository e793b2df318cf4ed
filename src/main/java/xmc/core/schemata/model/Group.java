package xmc.core.schemata.model;

import xmc.core.schemata.BaseOccurs;

/**
 * Has both a name and a ref and no validation method, so this class requires neither. Choice,
 * sequence and all each hold one value, with no check that only one is set.
 */
public class Group extends BaseOccurs {
    private String name;
    private Annotation annotation;
    private String ref;
    private Choice choice;
    private Sequence sequence;
    private All all;
    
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
    
    public String getRef() {
        return ref;
    }
    
    public void setRef(String ref) {
        this.ref = ref;
    }
    
    /**
     * @return the choice
     */
    public Choice getChoice() {
        return choice;
    }
    
    /**
     * @param choice the choice to set
     */
    public void setChoice(Choice choice) {
        this.choice = choice;
    }
    
    /**
     * @return the sequence
     */
    public Sequence getSequence() {
        return sequence;
    }
    
    /**
     * @param sequence the sequence to set
     */
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }
    
    /**
     * @return the all
     */
    public All getAll() {
        return all;
    }
    
    /**
     * @param all the all to set
     */
    public void setAll(All all) {
        this.all = all;
    }
}
