package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * Loader callbacks that turn each loaded cursor into the data (convertData) and hand it to the
 * listener; the query follows the criteria, if any.
 */
public abstract class AbsLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    private final IUpdateListener<T> mListener;
    private final ProviderCriteria mCriteria;

    public AbsLoader(IUpdateListener<T> listener) {
        this(listener, null);
    }

    public AbsLoader(IUpdateListener<T> listener, ProviderCriteria criteria) {
        mListener = listener;
        mCriteria = criteria;
    }

    public abstract T convertData(Cursor data);

    protected String[] getProjection() {
        return mCriteria == null ? null : mCriteria.getProjection();
    }

    protected String getSelection() {
        return mCriteria == null ? null : mCriteria.getSelection();
    }

    protected String[] getArguments() {
        return mCriteria == null ? null : mCriteria.getArguments();
    }

    protected String getSortOrder() {
        return mCriteria == null ? null : mCriteria.getSortOrder();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mListener != null) {
            mListener.onUpdate(convertData(data));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
