/*
 * Callback from Assignable, invoked on both assign and unassign.
 */
package xmc.core.schemagen;

public interface AssignmentListener {
	void assigned(AssignmentEvent ae);
}
