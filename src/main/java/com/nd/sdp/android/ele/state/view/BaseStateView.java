package com.nd.sdp.android.ele.state.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A state shown by one view, given or inflated from a layout.
 */
public abstract class BaseStateView implements StateView {
    private final View mView;

    public BaseStateView(View view) {
        mView = view;
    }

    public BaseStateView(Context context, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, null));
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mView.setVisibility(View.GONE);
    }
}
