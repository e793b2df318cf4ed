package xmc.util.io;

/**
 * Represents a source in the form of a <i>stream</i>.
 * <p>
 * A stream has the ability to <i>open</i>, <i>handle</i> sub-resources and to
 * <i>close</i> resources. They're like <i>flows of information</i>.
 */
public interface StreamSource extends Source {
}
