package com.nd.android.sdp.module_file_explorer.helper;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;

import java.util.Comparator;

/**
 * The order of the explorer's list: folders first, then by name, ignoring case.
 */
public class FileSortHelper {

    private final Comparator<FileExplorerInfo> mComparator = new Comparator<FileExplorerInfo>() {
        @Override
        public int compare(FileExplorerInfo pLeft, FileExplorerInfo pRight) {
            if (pLeft.IsDir != pRight.IsDir) {
                return pLeft.IsDir ? -1 : 1;
            }
            return pLeft.fileName.compareToIgnoreCase(pRight.fileName);
        }
    };

    public Comparator<FileExplorerInfo> getComparator() {
        return mComparator;
    }
}
