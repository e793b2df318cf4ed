package xmc.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Iterates over a class hierarchy: the class, its superclasses and interfaces.
 */
public class ClassHierIterator implements Iterator<Class> {
    private Class startingClass;
    private Class currentClass;
    private int interfaceIndex;
    private boolean done;
    private Class[] interfaces;
    /**
     * Static and shared by all instances, so it is filled under its own lock; the computed order
     * is cached per starting class.
     */
    private static final HashMap<Class, ArrayList<Class>> cache = new HashMap<>();

    private ArrayList<Class> answer;

    /**
     * On a cache miss the whole hierarchy is walked once with nexti, and done is then reset for
     * normal iteration.
     */
    public ClassHierIterator(Class startingClass) {
        this.startingClass = startingClass;
        synchronized (cache) {
            answer = cache.get(startingClass);
            if (answer == null) {
                answer = new ArrayList<>();
                cache.put(startingClass, answer);
                while (hasNext()) {
                    // An interface's walk ends on its null superclass, which is not a class to list.
                    Class c = nexti();
                    if (c != null)
                        answer.add(c);
                }
                done = false;
            }
        }
    }
    int index = 0;
    /**
     * An empty cached list makes the first call throw IndexOutOfBoundsException.
     */
    public Class next() {
        Class c = answer.get(index++);
        if (index >= answer.size()) {
            done = true;
        }
        return c;
    }

    public boolean hasNext() {
        return !done;
    }
    /**
     * Walk order per class: the class, its superclass, then its interfaces, then moves up. For
     * ArrayList it yields ArrayList, AbstractList, List, RandomAccess, Cloneable, Serializable,
     * AbstractList, and so on.
     */
    public Class nexti() {
        if (currentClass == null) {
            reset(startingClass);
            return currentClass;
        }
        //first time through
        if (interfaceIndex == -1) {
            interfaceIndex++;
            if (!currentClass.isInterface()) {
                return currentClass.getSuperclass();
            }
        }
        if (interfaces == null) {
            interfaces = currentClass.getInterfaces();
        }
        if (interfaceIndex >= interfaces.length) {
            reset(currentClass.getSuperclass());
            // Reaching the top of the chain (null superclass) ends iteration.
            done = done || currentClass == null;
            return currentClass;
        } else {
            return interfaces[interfaceIndex++];
        }
    }
    public void remove() {
        throw new UnsupportedOperationException("cant has");
    }
    /**
     * Object ends the walk at once, so Object's interfaces are never listed.
     */
    private void reset(Class c) {
        currentClass = c;
        interfaceIndex = -1;
        interfaces = null;
        if (c == Object.class) {
            done = true;
        }
    }
}
