package com.android.toolbox.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes for people, and the free and total space of the storage volumes.
 */
public class SizeFormatter {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * A short size such as "1.5 GB", "820 MB", "12 KB" or "300 B".
     */
    public static String convertStorage(long size) {
        if (size >= GB) {
            return String.format("%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            return String.format("%.0f MB", (float) size / MB);
        } else if (size >= KB) {
            return String.format("%.0f KB", (float) size / KB);
        }
        return size + " B";
    }

    /**
     * The removable card's space, or null when no removable card is mounted.
     */
    public static StorageInfo getSDCardInfo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            return spaceOf(Environment.getExternalStorageDirectory());
        }
        return null;
    }

    /**
     * The space of the internal data partition.
     */
    public static StorageInfo getSystemSpaceInfo(Context context) {
        return spaceOf(Environment.getDataDirectory());
    }

    private static StorageInfo spaceOf(File path) {
        StatFs stat = new StatFs(path.getPath());
        StorageInfo info = new StorageInfo();
        info.free = stat.getAvailableBytes();
        info.total = stat.getTotalBytes();
        return info;
    }
}
