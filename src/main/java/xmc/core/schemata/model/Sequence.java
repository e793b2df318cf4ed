/*
 * Models a sequence compositor with inherited occurrence bounds: elements, nested sequences and
 * wildcards go in insertion-ordered lists, while choice and group each hold one value that a later
 * set replaces.
 */
package xmc.core.schemata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import xmc.core.schemata.BaseOccurs;
import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

public class Sequence extends BaseOccurs {
    private Choice choice;
    private ArrayList<Element> element = new ArrayList<Element>();
    private ArrayList<Sequence> sequence = new ArrayList<Sequence>();
	private ArrayList<Any> any = new ArrayList<Any>();
    /**
     * Unlike in Choice, this is a single group slot rather than a list.
     */
    private Group group;
    
	public Choice getChoice() {
		return choice;
	}
	
	public void setChoice(Choice choice) {
		this.choice = choice;
	}
    
	/**
	 * The index counts only elements, in order of addElement; out of range throws
	 * IndexOutOfBoundsException.
	 */
	public Element getElement(int index) {
		return element.get(index);
	}
	
	public void addElement(Element element) {
		this.element.add(element);
	}
	
	public Collection<Element> getElements() {
		return Collections.unmodifiableCollection(this.element);
	}

	public Sequence getSequence(int index) {
		return sequence.get(index);
	}
	
	public void addSequence(Sequence sequence) {
		this.sequence.add(sequence);
	}
	
	public Collection<Sequence> getSequences() {
		return Collections.unmodifiableCollection(this.sequence);
	}

	public Any getAny(int index) {
		return any.get(index);
	}
	
	public void addAny(Any a) {
		this.any.add(a);
	}
	
	public Collection<Any> getAnys() {
		return Collections.unmodifiableCollection(this.any);
	}
	
	public Group getGroup() {
		return group;
	}
	
	public void setGroup(Group group) {
		this.group = group;
	}
	
    /**
     * Only the choice and the element list are passed; nested sequences, anys and the group are
     * not checked.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty(  "choice", choice);
        ValidationUtils.validateCollection("element", element);
    }
}
