package com.nd.android.sdp.module_file_explorer.utils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One entry of the file explorer's list: a file or a folder (with the number of entries it
 * holds), and whether the user has checked it. Two entries are the same file by their path.
 */
public class FileExplorerInfo implements Serializable {
    public String fileName;
    public String filePath;
    public long fileSize;
    public long ModifiedDate;
    public boolean IsDir;
    public int Count;
    public boolean Selected;

    @Override
    public boolean equals(Object o) {
        return o instanceof FileExplorerInfo && TextUtils.equals(filePath, ((FileExplorerInfo) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
