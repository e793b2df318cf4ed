/*
 * Event passed to AssignmentListeners; a null assignment marks an unassignment, and both getters
 * then return null instead of throwing.
 */
package xmc.core.schemagen;

public class AssignmentEvent {
	private Assignment assignment;
	
	public AssignmentEvent(Assignment a) {
		assignment = a;
	}
	
	public DatabasePath getDatabasePath() {
		if (assignment != null) {
			return assignment.getDbPath();
		}
		return null;
	}
	
	public String getXPath() {
		if (assignment != null) {
			return assignment.getXpath();
		}
		return null;
	}
	
	public boolean isAssignment() {
		return assignment != null;
	}
}
