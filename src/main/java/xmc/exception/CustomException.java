/*
 * Lets any exception expose its ExceptionLogger and log4j logger so chained exceptions can log
 * together.
 */
package xmc.exception;

import org.apache.log4j.Logger;

public interface CustomException {
    public ExceptionLogger logger();

    public Logger getLogger();
}
