package xmc.util.io;

/**
 * Represents a source in the form of chunks or show me really how much data do
 * you have?
 * <p>
 * Some times you just want to know how much data exists in this source and
 * either split it or transform. Usually they are other <i>streams</i> to be
 * read or number of bytes/chars or lines (in a text base)
 */
public interface ChunkedSource extends Source {
}
