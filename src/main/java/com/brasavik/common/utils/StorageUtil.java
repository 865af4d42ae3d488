/*
 * Reports storage and memory sizes in bytes: free and total space on the internal data partition
 * and external storage, computed as block count times block size, total RAM parsed from
 * /proc/meminfo, and available RAM from ActivityManager. The external-storage queries return 0
 * unless storage is mounted, a check that FileUtil.getStorageDirectory also relies on. formatSize
 * turns a byte count into a short text with a B, KB, M or G suffix.
 */
package com.brasavik.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtil {

    /**
     * Returned by the external-storage queries when storage is not mounted.
     */
    private static final long ZERO = 0;

    /**
     * 判断外部存储是否可用
     *
     * @return true: external storage mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; states such as read-only or removed give false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取内部储存器可用空间大小
     *
     * @return 大小 单位为Byte
     */
    public static long getInternalAvailableSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blocksize = fs.getBlockSize();
        long blocks = fs.getAvailableBlocks();
        // Both factors are long, so the product does not overflow int; for example 1,000,000
        // blocks of 4096 bytes give 4,096,000,000.
        return blocks * blocksize;
    }

    /**
     * 获取内部储存器总共大小
     *
     * @return 大小 单位为Byte
     */
    public static long getInternalTotalSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blocksize = fs.getBlockSize();
        long blocks = fs.getBlockCount();
        return blocks * blocksize;
    }

    /**
     * 获取外部储存器可用空间大小
     *
     * @return 大小 单位为Byte
     */
    public static long getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(file.getPath());
            long blocksize = fs.getBlockSize();
            long blocks = fs.getAvailableBlocks();
            return blocks * blocksize;
        }
        // Unmounted external storage reports 0 instead of throwing from StatFs.
        return ZERO;
    }

    /**
     * 获取外部储存器总共大小
     *
     * @return 大小 单位为Byte
     */
    public static long getExternalTotalSize() {
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(file.getPath());
            long blocksize = fs.getBlockSize();
            long blocks = fs.getBlockCount();
            return blocks * blocksize;
        }
        return ZERO;
    }

    /**
     * 获取系统运存大小
     *
     * @return 大小 单位为Byte
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";
        String line;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(
                    fileReader, 2048);

            // Assumes the first line of /proc/meminfo is the MemTotal line, which gives the size
            // in kB.
            line = reader.readLine(); // 读取meminfo第一行，系统总内存大小
            int start = line.indexOf("MemTotal:");
            // After the label is cut out, every non-digit is stripped, so "MemTotal: 3906252 kB"
            // leaves 3906252, then multiplied by 1024 to bytes.
            line = line.substring(start);
            reader.close();
            // 获得系统总内存，单位是KB
            totalMemory = Integer.parseInt(line.replaceAll("\\D+", ""))
                    * 1024L;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    /**
     * 获取系统可用运存大小
     *
     * @return 大小 单位为Byte
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills mi in place; availMem is the system-wide free memory in bytes, not this app's
        // share.
        am.getMemoryInfo(mi);

        return mi.availMem;
    }

    /**
     * simple uses whole numbers and otherwise two decimals; each unit is a power of 1024.
     */
    public static String formatSize(long arg, boolean simple) {
        DecimalFormat df = null;
        if (simple) {
            df = new DecimalFormat("#0");
        } else {
            df = new DecimalFormat("#.00");
        }

        String fileSizeString = "0M";
        // Zero is shown as "0M" rather than "0B".
        if (arg == 0) {
            fileSizeString = "0M";
        } else if (arg < 1024 && arg > 0) {
            fileSizeString = df.format((double) arg) + "B";
        } else if (arg < 1024 * 1024) {
            // Example: 1536 bytes gives "1.50KB", or "2KB" when simple, since DecimalFormat rounds
            // half to even.
            fileSizeString = df.format((double) arg / 1024) + "KB";
        } else if (arg < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) arg / (1024 * 1024)) + "M";
        } else {
            // Example: 3,221,225,472 bytes divide to 3.0 and give "3.00G"; the divisor 1024 * 1024
            // * 1024 still fits in an int.
            fileSizeString = df.format((double) arg / (1024 * 1024 * 1024))
                    + "G";
        }
        return fileSizeString;
    }
}
