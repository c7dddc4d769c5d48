package com.nd.android.sdp.module_file_explorer.helper;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;

import java.util.Comparator;

/**
 * The order of the file explorer's list: folders first, then by name, ignoring case.
 */
public class FileSortHelper {
    private final Comparator<FileExplorerInfo> mComparator = new Comparator<FileExplorerInfo>() {
        @Override
        public int compare(FileExplorerInfo a, FileExplorerInfo b) {
            if (a.IsDir != b.IsDir) {
                return a.IsDir ? -1 : 1;
            }
            return String.valueOf(a.fileName).compareToIgnoreCase(String.valueOf(b.fileName));
        }
    };

    public Comparator<FileExplorerInfo> getComparator() {
        return mComparator;
    }
}
