package xmc.util.io;

/**
 * Represents a Sink of information.
 * <p>
 * A sink has the ability to properly receive information from a
 * <code>Source</code> and <i>set</i> to somewhere. The transformation
 * process doesn't occur here: usually you can transform data into
 * <code>Source</code>, store data into a Database value, etc. The general
 * role for the sink is just to be the catch-all for the stream the source is
 * pushing out.
 * <p>
 * <i>Flows of information</i>: you know... Database, Word docs, xls files,
 * even a bibtex format to import citations.
 */
public interface Sink {
}
