package xmc.util.io;

/**
 * Represents a source in the form of a <i>stream</i> and / or any
 * <i>data supplier</i>.
 * <p>
 * A source has the ability to <i>open</i>, <i>handle</i> sub-resources and
 * to <i>close</i> resources. They're like <i>flows of information</i>.
 * <p>
 * <i>Flows of information</i>: you know... Database, Word docs, xls files,
 * even a bibtex format to import citations.
 */
public interface Source {

}
