package com.android.toolbox.util;

/**
 * Free and total space of one storage volume, in bytes.
 */
public class StorageInfo {
    public long free;
    public long total;
}
