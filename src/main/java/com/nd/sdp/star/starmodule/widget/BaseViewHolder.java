/*
 * Holds the views of one adapter row so findViewById runs once per id. get() builds a new holder
 * when convertView is null, either by inflating a layout id or by constructing a View subclass
 * through reflection. It tags the row view with that holder, and a recycled row returns the holder
 * stored in its tag. getView caches each looked-up child in a SparseArray keyed by id.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.LogUtils;

public class BaseViewHolder {
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    private BaseViewHolder(ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // the adapter adds the view itself.
        mConvertView = DisplayUtil.getLayoutInflater(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);

    }

    private BaseViewHolder(ViewGroup parent, Class aClass, int position) {
        this.mPosition = position;
        mViews = new SparseArray<View>();
        // getConstructor only finds a public constructor taking exactly one Context; any
        // reflection failure is rethrown as IllegalStateException.
        Class[] types = { Context.class };
        Object[] params = { parent.getContext() };
        // A null class only logs, leaving mConvertView null.
        if (aClass == null) {
            LogUtils.e("BASEVIEWHOLDER", "传入的Class等于null...");
        } else {
            try {
                mConvertView = (View) aClass.getConstructor(types).newInstance(params);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create view of " + aClass.getName(), e);
            }
            mConvertView.setTag(this);
        }
    }

    public static BaseViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(parent, layoutId, position);
        } else {
            // The recycled view must have been created by get, because its tag is cast straight to
            // BaseViewHolder.
            return (BaseViewHolder) convertView.getTag();
        }
    }


    public static BaseViewHolder get(View convertView, ViewGroup parent, Class aClass, int position) {
        if (convertView == null) {
            return new BaseViewHolder(parent, aClass, position);
        } else {
            return (BaseViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
