package com.nd.android.sdp.module_file_explorer.utils;

/**
 * A file or folder of the file explorer's list; two infos are the same file when their paths are
 * equal (a refreshed list holds new infos for the files already chosen).
 */
public class FileExplorerInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean IsDir;
    /** the number of entries of a folder */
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
