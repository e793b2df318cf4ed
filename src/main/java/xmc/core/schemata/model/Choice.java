/*
 * Models a choice compositor with occurrence bounds inherited from BaseOccurs, holding an
 * annotation and five kinds of particles in separate insertion-ordered lists. Each getter by index
 * reads one list and throws IndexOutOfBoundsException past its end, while the collection getters
 * return read-only live views. Duplicates are kept.
 */
package xmc.core.schemata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import xmc.core.schemata.BaseOccurs;

public class Choice extends BaseOccurs {
    private Annotation annotation;
    /**
     * Kinds are stored apart, so their mixed order is lost: adding element a, group g, then
     * element b gives getElements a then b, with no record that g lay between them.
     */
    private ArrayList<Element> element  = new ArrayList<Element>();
    private ArrayList<Group>   group    = new ArrayList<Group>();
	private ArrayList<Choice>  choice   = new ArrayList<Choice>();
	private ArrayList<Sequence> sequence = new ArrayList<Sequence>();
	private ArrayList<Any> any = new ArrayList<Any>();
    
    
    public Annotation getAnnotation() {
        return annotation;
    }
    
    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
    
    public Element getElement(int index) {
        return element.get(index);
    }
    
    public void addElement(Element e) {
        element.add(e);
    }
    
    public Collection<Element> getElements() {
        return Collections.unmodifiableCollection(this.element);
    }
    
    public Group getGroup(int index) {
        return group.get(index);
    }
    
    public void addGroup(Group g) {
        this.group.add(g);
    }
    
    public Collection<Group> getGroups() {
        return Collections.unmodifiableCollection(this.group);
    }
    
    public Choice getChoice(int index) {
        return choice.get(index);
    }
    
    public void addChoice(Choice c) {
        this.choice.add(c);
    }
    
    public Collection<Choice> getChoices() {
        return Collections.unmodifiableCollection(this.choice);
    }

	public Sequence getSequence(int index) {
		return sequence.get(index);
	}

	public void addSequence(Sequence s) {
        this.sequence.add(s);
    }

    public Collection<Sequence> getSequences() {
        return Collections.unmodifiableCollection(this.sequence);
    }

	/**
	 * Index 0 is the first Any added; there is no lookup by name here.
	 */
	public Any getAny(int index){
		return any.get(index);
	}
	public void addAny(Any a){
		this.any.add(a);
	}
	public Collection<Any> getAnys(){
		return Collections.unmodifiableCollection(this.any);
	}
}
