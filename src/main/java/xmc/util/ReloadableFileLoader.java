package xmc.util;

import java.io.IOException;

import xmc.exception.BaseException;

/**
 * Interface that defines if a file can be loaded on demand, and so can be reloaded when necessary. It is the idea of
 * the implementing class to just load a file, and not worry about when and why it must be loaded.<br>
 *
 **/

public interface ReloadableFileLoader {

    /**
     * Load the file. This method is to be called whenever a new version of the file has come into existence. It is up
     * to the implementing class to decide whether to treat this as a change, or simply ignore it.<br>
     *
     * @param fileName The name of the file to be loaded.
     *
     * @throws IOException   if the file cannot be read.
     * @throws BaseException if it runs into trouble.
     */

    public void loadFile(String fileName) throws IOException, BaseException;

}
