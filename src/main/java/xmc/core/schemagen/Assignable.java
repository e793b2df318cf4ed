/*
 * Holds an optional Assignment and notifies registered listeners each time it is set or cleared;
 * Element extends it, so every schema element can carry one.
 */
package xmc.core.schemagen;

import java.util.ArrayList;
import java.util.Vector;

public class Assignable {
	protected Assignment assignment;
	
	private Vector listeners = new Vector();
	
	public static ArrayList tempHack = new ArrayList();
	
	public void assign(Assignment a) {
		assignment = a;
		fireAssignmentEvent(new AssignmentEvent(a));
		tempHack.add(a);
	}
	
	public void unassign() {
		assignment = null;
		// Clearing sends an event whose isAssignment() is false, so listeners can tell it apart
		// from a new assignment.
		fireAssignmentEvent(new AssignmentEvent(null));
	}
	
	public Assignment getAssignment() {
		return assignment;
	}
	
	public boolean isAssigned() {
		return assignment != null;
	}
	
	public void addAssignmentListener(AssignmentListener listener) {
		listeners.add(listener);
	}
	
	public void removeAssignmentListener(AssignmentListener listener) {
		listeners.remove(listener);
	}
	
	public void fireAssignmentEvent(AssignmentEvent ae) {
		// Walks listeners from last to first, so a listener that removes itself during its
		// callback does not make the loop skip the next one.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((AssignmentListener)listeners.get(i)).assigned(ae);
		}
	}
}
