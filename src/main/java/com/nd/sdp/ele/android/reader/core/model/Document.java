package com.nd.sdp.ele.android.reader.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document a reader shows: its kind, where it is (a file, or its pages' pictures) and the page
 * to open it at.
 */
public class Document implements Serializable {

    public enum Type {
        IMAGE,
        PDF,
        HTML
    }

    private String mId;
    private String mTitle;
    private Type mDocType = Type.IMAGE;
    private String mDocUri;
    private int mCurPage;
    private final List<Page> mPageList = new ArrayList<>();

    public Document(String title) {
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void setDocType(Type docType) {
        mDocType = docType;
    }

    public String getDocUri() {
        return mDocUri;
    }

    public void setDocUri(String docUri) {
        mDocUri = docUri;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }

    public void addPage(Page page) {
        mPageList.add(page);
    }

    public List<Page> getPageList() {
        return mPageList;
    }
}
