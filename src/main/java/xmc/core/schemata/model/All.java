/*
 * Models an xs:all group as an optional annotation plus its elements in the order they were added,
 * with minOccurs and maxOccurs taken from BaseOccurs.
 */
package xmc.core.schemata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import xmc.core.schemata.BaseOccurs;

/**
 * An xs:all: elements that may each appear once, in any order.
 */
public class All extends BaseOccurs {
    private Annotation annotation;
    private ArrayList<Element> element = new ArrayList<Element>();

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside the list.
     */
    public Element getElement(int index) {
        return element.get(index);
    }

    public void addElement(Element element) {
        this.element.add(element);
    }

    /**
     * This read-only view shows later addElement calls, and any attempt to change it throws
     * UnsupportedOperationException.
     */
    public Collection<Element> getElements() {
        return Collections.unmodifiableCollection(this.element);
    }
}
