package com.nd.module_im.chatfilelist.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a conversation's file list, with whether it adds to the rows shown (load more),
 * whether more pages follow, and whether it is still loading.
 */
public class FileListData {
    private List<FileItem> fileList = new ArrayList<>();
    private boolean loadMore;
    private boolean hasMore;
    private boolean loading;

    public List<FileItem> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileItem> fileList) {
        this.fileList = fileList;
    }

    public void setItems(List<FileItem> items) {
        this.fileList = items;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLastPage() {
        return !hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
