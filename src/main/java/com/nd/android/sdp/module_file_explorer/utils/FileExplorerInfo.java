package com.nd.android.sdp.module_file_explorer.utils;

/**
 * A file or folder the explorer lists; two infos of one path are the same file.
 */
public class FileExplorerInfo {

    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean IsDir;
    /** The number of files a folder holds. */
    public int Count;
    public long ModifiedDate;
    public boolean Selected;

    @Override
    public boolean equals(Object o) {
        return o instanceof FileExplorerInfo && filePath != null && filePath.equals(((FileExplorerInfo) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
