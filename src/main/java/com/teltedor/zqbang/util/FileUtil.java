/*
 * Deletes a file, giving false for null or when File.delete fails.
 */
package com.teltedor.zqbang.util;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }
}
