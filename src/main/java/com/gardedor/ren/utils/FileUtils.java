/*
 * Creates directories and empties them recursively; neither method reports whether it succeeded.
 */
package com.gardedor.ren.utils;

import java.io.File;

/**
 * Directory helpers for ZipUtils.
 */
public class FileUtils {

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is done.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subdirectory is emptied first, because File.delete cannot remove a directory
                // that still has entries.
                clearDir(child.getPath());
            }
            child.delete();
        }
    }
}
