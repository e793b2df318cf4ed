/*
 * Supplies the shared StreamFactory that reads file timestamps, built once from the class named by
 * system property app.properties.mmc.streamfactory through its no-arg constructor.
 */
package xmc.util.io;

import xmc.util.xml.FileStreamFactory;
import xmc.util.xml.StreamFactory;

public class FileUtil {
    private static StreamFactory factory;
    private static Object lock = new Object();

    public static StreamFactory getStreamFactory() {
        if (factory != null)
            return factory;
        synchronized (lock) {
            String className = System.getProperty("app.properties.mmc.streamfactory");
            StreamFactory f;
            if (className == null)
                f = new FileStreamFactory();
            else
                try {
                    Class clz = Class.forName(className);
                    f = (StreamFactory) clz.newInstance();
                }
                catch (Exception e) {
                    // An unknown class, one without a public no-arg constructor, or one that is
                    // not a StreamFactory falls back to FileStreamFactory, as does an unset
                    // property.
                    f = new FileStreamFactory();
                }
            factory = f;
            return factory;
        }
    }

}
