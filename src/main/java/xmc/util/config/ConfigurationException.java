package xmc.util.config;

import xmc.exception.BaseException;
import xmc.exception.ExceptionLogger;

/**
 * A configuration file could not be found, read or parsed.
 */
public class ConfigurationException extends BaseException {

    public ConfigurationException(String msg, Throwable cause) {
        // Always raised as critical; callers cannot pass a lower severity.
        super(ExceptionLogger.SEVERITY_CRITICAL, msg, cause);
    }

}
