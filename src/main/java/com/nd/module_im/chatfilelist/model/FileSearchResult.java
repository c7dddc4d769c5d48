package com.nd.module_im.chatfilelist.model;

/**
 * One page of the files whose names match a search text.
 */
public class FileSearchResult extends FileListData {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
