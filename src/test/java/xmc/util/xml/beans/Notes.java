package xmc.util.xml.beans;

import java.util.ArrayList;
import java.util.List;

/** The root of the test documents: a list of notes. */
public class Notes {
	private ArrayList<Note> notes = new ArrayList<Note>();
	/**
	 * An Integer, so it stays null when the document has no count element.
	 */
	private Integer count;

	/** A kind of note that cannot be built. */
	public abstract static class Draft {
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Note getNote(int index) {
		return notes.get(index);
	}

	/**
	 * Returns the list itself, not a copy; changes to it change these notes.
	 */
	public List<Note> getNotes() {
		return notes;
	}

	public void addNote(Note note) {
		notes.add(note);
	}
}
