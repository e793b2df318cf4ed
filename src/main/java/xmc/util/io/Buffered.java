package xmc.util.io;

/**
 * Indicates that a reader should use buffering, i.e. wrap the input stream
 * inside a buffered stream to speed up processing.
 */
public interface Buffered {

}
