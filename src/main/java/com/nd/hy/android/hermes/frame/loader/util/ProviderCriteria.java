package com.nd.hy.android.hermes.frame.loader.util;

/**
 * The columns, filter (with its arguments) and order of a content provider query.
 */
public class ProviderCriteria {

    private final String[] mProjection;
    private final String mSelection;
    private final String[] mArguments;
    private final String mSortOrder;

    public ProviderCriteria(String[] projection, String selection, String[] arguments, String sortOrder) {
        mProjection = projection;
        mSelection = selection;
        mArguments = arguments;
        mSortOrder = sortOrder;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getArguments() {
        return mArguments;
    }

    public String getSortOrder() {
        return mSortOrder;
    }
}
