/*
 * Loads one Model of type T through a CursorLoader on the ActiveAndroid content provider URI for
 * that class. Projection, selection, arguments and sort order come from AbsLoader, optionally
 * built from a ProviderCriteria. convertData builds the model from the cursor's first row only.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * <p>Description 从 Cursor 的第一行加载单个 Model 的 Loader</p>
 */
public class BasicDataLoader<T extends Model> extends AbsLoader<T> {
    private Class<T> mClazz;

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener, ProviderCriteria pc) {
        super(listener, pc);
        mClazz = clazz;
    }

    @Override
    public T convertData(Cursor data) {
        if (data == null) {
            // A null cursor and an empty cursor both yield null.
            return null;
        }
        T t = null;
        try {
            if (data.moveToFirst()) {
                // T needs an accessible no-argument constructor; if creation fails, the stack
                // trace is printed and null is returned.
                t = mClazz.newInstance();
                t.loadFromCursor(data);
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(mClazz, null),
                getProjection(), getSelection(), getArguments(), getSortOrder());
    }
}
