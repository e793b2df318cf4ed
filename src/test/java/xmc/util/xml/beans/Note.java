package xmc.util.xml.beans;

import xmc.util.xml.ContextValidation;
import xmc.util.xml.ValidationContext;
import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/** A note with an author and text; it requires the author and records the file it came from. */
public class Note implements ContextValidation {
	public static String lastSource;
	public static int validations;
	private String author;
	private String note;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void validateThis(ValidationContext ctx) throws ValidationException {
		// Recorded before the check, so the source is kept even when this note fails.
		lastSource = ctx.getSourceFilename();
		validations++;
		// A note without an author fails here, and the parse reports "Validation failed".
		ValidationUtils.validateProperty("author", author);
	}
}
