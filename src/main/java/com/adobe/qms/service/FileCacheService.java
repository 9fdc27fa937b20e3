package com.adobe.qms.service;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Base of the services that cache their XML in files.
 */
public class FileCacheService {

    /**
     * mkdirs also creates missing parent folders. An existing path is left as is.
     */
    public static void createDirectory4DirPath(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Copies the file into the stream; the caller flushes and closes the stream.
     */
    public static void extractFileToStream(File file, OutputStream os) throws IOException {
        Files.copy(file.toPath(), os);
    }
}
