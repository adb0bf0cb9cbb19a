package com.android.toolbox.model;

/**
 * Total and available memory, in bytes, as ActivityManager.MemoryInfo reports them.
 */
public class RamInfo {
    private final long totalBytes;
    private final long availableBytes;

    public RamInfo(long totalBytes, long availableBytes) {
        this.totalBytes = totalBytes;
        this.availableBytes = availableBytes;
    }

    /**
     * The used share of total memory, in whole percent (truncated).
     */
    public int getPercent() {
        return (int) ((totalBytes - availableBytes) * 100 / totalBytes);
    }

    /**
     * Memory in use, in MB.
     */
    public long getUsedMb() {
        return (totalBytes - availableBytes) / 1048576;
    }

    /**
     * Total memory, in MB.
     */
    public long getTotalMb() {
        return totalBytes / 1048576;
    }
}
