package com.android.toolbox.model;

/**
 * One file found by the junk scan. Sizes are kept as the text of the byte count.
 */
public class FileEntry {
    private final String name;
    private final String size;
    private final String path;
    private final String status;

    /**
     * The scan passes the file's path twice, as path and as location; one copy is kept.
     */
    public FileEntry(String name, String size, String path, String location, String status) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }
}
