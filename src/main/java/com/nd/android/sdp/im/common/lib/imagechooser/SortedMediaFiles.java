package com.nd.android.sdp.im.common.lib.imagechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pictures of one folder (an album), newest first. */
class SortedMediaFiles {
    FileInfo mDirInfo;
    private final ArrayList<FileInfo> mFiles = new ArrayList<FileInfo>();

    synchronized void addFile(FileInfo file) {
        int i = 0;
        while (i < mFiles.size() && mFiles.get(i).mLastModified >= file.mLastModified) {
            i++;
        }
        mFiles.add(i, file);
    }

    synchronized List<FileInfo> getFilesList() {
        return new ArrayList<FileInfo>(mFiles);
    }

    synchronized FileInfo getFirstFile() {
        return mFiles.isEmpty() ? null : mFiles.get(0);
    }

    synchronized int getFilesCount() {
        return mFiles.size();
    }

    synchronized boolean isFilesEmpty() {
        return mFiles.isEmpty();
    }

    String getDirName() {
        return mDirInfo == null ? "" : new File(mDirInfo.mFilePathOrName).getName();
    }
}
