package xmc.util.io;

/**
 * Represents an active loader of information, specially data.
 * <p>
 * A loader uses one or more {@link Source}s (<i>feeds</i>) to load
 * information of data. The transformation process may occur in the way they
 * are considered active elements in the process of <i>loading</i> content.
 * Usually you gather information from a <code>Source</code>, then
 * <i>process</i>, and then you store the results somewhere (to a
 * <code>Sink</code>, the opposition to <code>Source</code>);
 * <p>
 * Loading isn't transforming a structure. Sometimes you even just can
 * <i>reference</i> a structure in existing classes, without loading a lot of
 * values using an external <code>Source</code>. However usually they're
 * loaded if you want to use it in <i>real time</i> (a copy is better than a
 * reference).
 * <p>
 * In the Hollywood movie industry we have a
 * very simple view. On one side you have big some <i>producers</i> (<i>feeds</i>)
 * and on the other hand some <i>destinations</i>. independent studios
 * usually look for big producers to help to decide what will be produced this
 * year.
 * <p>
 * Random examples of <code>Loader</code>s:
 * <ul>
 * <li>Database: either <i>over-load </i> current content
 * <li>File or stream to be read
 * <li>Multiple sources Reader (Parallel, Competive);
 * </ul>
 * <p>
 * <i>Importing content</i>: you know... Database, Word docs, xls files, even
 * a bibtex format to import citations.
 */
public interface Loader {
}
