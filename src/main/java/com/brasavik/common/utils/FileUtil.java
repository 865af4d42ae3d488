/*
 * Reads and writes bytes and text in app-private files, assets and plain paths, and resolves cache
 * and files directories. It also sums and deletes directory trees and unpacks zip archives.
 * Directory lookup goes from getDiskCacheDir or getDiskFilesDir to getStorageDirectory, which
 * prefers the app's folder on mounted external storage, and falls back to the internal getCacheDir
 * or getFilesDirectory when that returns null. unzipFile checks each entry with isInsideDirectory
 * before ensureFile builds its target path. Most methods report failure as false, null or an empty
 * string instead of throwing.
 */
package com.brasavik.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * An existing file at the path is deleted and created again, so its old content is replaced
     * rather than appended to; any exception yields false.
     */
    public final static boolean writeFile(String path, byte[] bytes) {
        if (bytes == null || path == null) {
            return false;
        }
        File file = new File(path);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            final FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Writes into the app's internal files directory with MODE_PRIVATE, which replaces any earlier
     * content of that name.
     */
    public final static boolean writeInternalFile(Context context, String fileName, byte[] bytes) {
        if (bytes == null || fileName == null) {
            return false;
        }
        try {
            final FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The buffer is sized from available() on the opened stream; an empty file gives a zero-length
     * array, while a missing file or read error gives null.
     */
    public final static byte[] readInternalFile(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        try {
            final InputStream fis = context.openFileInput(fileName);
            final int count = fis.available();
            final byte[] bytes = new byte[count];
            if (count > 0) {
                fis.read(bytes);
            }
            fis.close();
            return bytes;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Creates only the last path element, so the parent must already exist; a regular file already
     * at the path gives false.
     */
    public final static boolean createDirectory(String path) {
        if (path != null) {
            File directory = new File(path);
            if (!directory.exists()) {
                return directory.mkdir();
            } else if (directory.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same read pattern as readInternalFile, applied to a file bundled in the app's assets.
     */
    public final static byte[] readAssetFile(Context context, String fileName) {
        if (fileName != null) {
            try {
                final AssetManager as = context.getAssets();
                final InputStream is = as.open(fileName);
                final int count = is.available();
                final byte[] bytes = new byte[count];
                if (count > 0) {
                    is.read(bytes);
                }
                is.close();
                return bytes;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Decodes the asset as UTF-8; returns null when the asset cannot be read.
     */
    public final static String readAssetString(Context context, String fileName) {
        String text = null;
        final byte[] bytes = FileUtil.readAssetFile(context, fileName);
        if (bytes != null) {
            try {
                text = new String(bytes, 0, bytes.length, "UTF-8");
            } catch (Exception e) {
            }
        }
        return text;
    }

    public final static byte[] readFileBytes(String file) {
        if (file != null) {
            try {
                final File inputFile = new File(file);
                final InputStream is = new FileInputStream(inputFile);
                final byte[] bytes = new byte[is.available()];
                is.read(bytes);
                is.close();
                return bytes;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Uses Android/data/<package>/cache on external storage when available, otherwise the internal
     * cache directory.
     */
    public static final File getDiskCacheDir(final Context context, final String uniqueName) {
        File cacheDir = getStorageDirectory(context, "cache", uniqueName);

        return cacheDir == null ? getCacheDir(context, uniqueName) : cacheDir;
    }

    /**
     * Same as getDiskCacheDir but for the "files" type, falling back to the internal files
     * directory.
     */
    public static final File getDiskFilesDir(final Context context, final String uniqueName) {
        File cacheDir = getStorageDirectory(context, "files", uniqueName);

        return cacheDir == null ? getFilesDirectory(context, uniqueName) : cacheDir;
    }

    /**
     * Returns the named file inside the cache directory, creating it empty if missing; null if
     * creation fails.
     */
    public static final File getCacheFile(Context context, String dir, String fileUri) {
        File dirFile = getDiskCacheDir(context, dir);
        if (dirFile != null) {
            File file = new File(dirFile.getAbsolutePath(), fileUri);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Returns a directory used for storing app data in Android/data/&lt;package&gt;/&lt;type&gt;
     * on external storage, or its uniqueName subdirectory if one is given.
     * Returns null if external storage is not mounted or the directory cannot be created.
     */
    public static File getStorageDirectory(Context context, String type, String uniqueName) {
        File appCacheDir = null;
        if (StorageUtil.isExternalStorageMounted()) {
            File parentDir = new File(Environment.getExternalStorageDirectory(),
                    "Android");
            parentDir = new File(parentDir, "data");
            appCacheDir = new File(new File(parentDir, context.getPackageName()), type);
            // exists() is checked first so an already present directory is accepted without
            // calling mkdirs(); if both fail, external storage is treated as unusable.
            if (!(appCacheDir.exists() || appCacheDir.mkdirs())) {
                appCacheDir = null;
            } else {
                // The .nomedia marker keeps media scanners from indexing files placed here.
                createNoMediaFile(appCacheDir);
            }
        }

        if (appCacheDir == null) {
            return null;
        }
        if (TextUtils.isEmpty(uniqueName)) {
            return appCacheDir;
        } else {
            appCacheDir = new File(appCacheDir, uniqueName);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        return appCacheDir;
    }

    /**
     * The .nomedia marker is written only when the directory is newly created.
     */
    public static final File getCacheDir(Context context, String uniqueName) {
        File diskLogDir;

        if (TextUtils.isEmpty(uniqueName)) {
            diskLogDir = context.getCacheDir();
        } else {
            diskLogDir = new File(context.getCacheDir(), uniqueName);
        }
        if (!diskLogDir.exists()) {
            diskLogDir.mkdirs();
            createNoMediaFile(diskLogDir);
        }
        return diskLogDir;
    }

    public static final File getFilesDirectory(Context context, String uniqueName) {
        File diskLogDir;

        if (TextUtils.isEmpty(uniqueName)) {
            diskLogDir = context.getFilesDir();
        } else {
            diskLogDir = new File(context.getFilesDir(), uniqueName);
        }
        if (!diskLogDir.exists()) {
            diskLogDir.mkdirs();
            createNoMediaFile(diskLogDir);
        }
        return diskLogDir;
    }

    private static void createNoMediaFile(File dir) {
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
        }
    }

    public static final String readFileText(String path) {
        return readText(new File(path));
    }

    /**
     * Lines are appended without their line breaks, so "a\nb" reads as "ab"; a missing file or
     * read error returns what was read so far, possibly "".
     */
    public static final String readText(File file) {
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String tmp = null;
            while ((tmp = reader.readLine()) != null) {
                buffer.append(tmp);
            }
            reader.close();
        } catch (IOException e) {
        }
        return buffer.toString();
    }

    public static final boolean writeText(String path, String text) {
        return writeText(new File(path), text);
    }

    /**
     * A null or empty text writes nothing and returns false; otherwise the file is truncated and
     * replaced, then its modification time is set to now.
     */
    public static final boolean writeText(File file, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(text);
            writer.close();
            file.setLastModified(System.currentTimeMillis());
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Unlike readAssetString, this decodes with the platform default charset and returns "" on
     * failure instead of null.
     */
    public static String readAssetText(Context context, String file) {
        try {
            InputStream in = context.getAssets().open(file);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sums the lengths of all regular files beneath a directory by recursion; a missing file gives
     * 0.
     */
    public static final long getFileSize(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.length();
            }

            if (".".equals(file.getName()) || "..".equals(file.getName())) {
                return 0L;
            }

            File[] files = file.listFiles();
            long total = 0L;
            for (File child : files) {
                total += getFileSize(child);
            }
            return total;
        }

        return 0L;
    }

    /**
     * Children are removed first because a directory can only be deleted once empty; for a
     * directory, true means removal was attempted, as the individual delete results are not
     * checked.
     */
    public static final boolean deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }

            if (".".equals(file.getName()) || "..".equals(file.getName())) {
                return false;
            }

            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return true;
            }
            for (File child : files) {
                deleteRecursively(child);
            }
            file.delete();
            return true;
        }

        return false;
    }

    /**
     * Extracts every entry under outputDirectory and stops with false on the first error. When
     * alwaysOverwrite is false, files that exist with more than 10 bytes are left as they are.
     */
    public static boolean unzipFile(String zipFileName, String outputDirectory, boolean alwaysOverwrite) {
        if (!File.separator.equals(outputDirectory.lastIndexOf(outputDirectory.length() - 1))) {
            outputDirectory = outputDirectory + File.separator;
        }
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(zipFileName);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            return false;
        }
        Enumeration<?> e = zipFile.entries();
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        File outputFile = null;
        while (e.hasMoreElements()) {
            zipEntry = (ZipEntry) e.nextElement();
            // Example: with output "/data/out/", an entry "../x" resolves to "/data/x", which
            // lacks the "/data/out/" prefix, so the whole extraction stops and returns false.
            if (!isInsideDirectory(outputDirectory, zipEntry.getName())) {
                LogUtil.e("Zip entry outside output directory: " + zipEntry.getName());
                return false;
            }
            if (zipEntry.isDirectory()) {
                String name = zipEntry.getName();
                name = outputDirectory + name;
                name.trim();
                File file = new File(name);
                file.mkdirs();
            } else {
                // ensureFile creates the entry's parent folders, since zips may list a file before
                // its directory entry or omit it.
                outputFile = ensureFile(outputDirectory, zipEntry.getName());

                // A file of 10 bytes or fewer is rewritten even without alwaysOverwrite.
                if (!alwaysOverwrite && outputFile.exists() && outputFile.length() > 10) {
                    // keep the existing file
                } else {

                    try {
                        fileOutputStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e1) {
                        LogUtil.e(e1.getMessage());
                        return false;
                    }
                    BufferedOutputStream out = new BufferedOutputStream(fileOutputStream);
                    try {
                        inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    } catch (IOException e2) {
                        LogUtil.e(e2.getMessage());
                        return false;
                    }

                    try {
                        int len = 0;
                        // Copies in 1024-byte chunks through the shared buffer until the entry's
                        // stream ends.
                        while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } catch (IOException e4) {
                        LogUtil.e(e4.getMessage());
                        return false;
                    }
                    try {
                        inputStream.close();
                        out.close();
                    } catch (IOException e3) {
                        LogUtil.e(e3.getMessage());
                        return false;
                    }
                }
            }
        }
        try {
            zipFile.close();
        } catch (IOException e5) {
            LogUtil.e(e5.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test; backslashes are turned into slashes first so Windows-style entry names resolve the
     * same way.
     */
    private static boolean isInsideDirectory(String directory, String relativePath) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(directory, relativePath.replace("\\", "/")).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/outside" from matching base
            // "/data/out".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Example: ("/out", "a\\b/c.txt") splits into a, b, c.txt, creates /out/a/b and returns
     * /out/a/b/c.txt; a name without slashes returns /out/<name> and creates nothing.
     */
    public static File ensureFile(String path, String relativePath) {
        relativePath = relativePath.replace("\\", "/");
        String[] fileNames = relativePath.split("/");

        File absoluteFile = new File(path);
        if (fileNames.length > 1) {
            String dirName;
            for (int i = 0; i < fileNames.length - 1; i++) {
                dirName = fileNames[i];
                absoluteFile = new File(absoluteFile, dirName);
            }

            if (!absoluteFile.exists()) {
                absoluteFile.mkdirs();
            }

            String fileName = fileNames[fileNames.length - 1];
            absoluteFile = new File(absoluteFile, fileName);
        } else {
            absoluteFile = new File(absoluteFile, relativePath);
        }
        return absoluteFile;
    }

}
