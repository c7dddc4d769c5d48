package com.nd.sdp.android.ele.state.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's own content: the views its container held, shown and hidden together.
 */
public class ContentView implements StateView {
    private final List<View> mViews = new ArrayList<>();

    public void addView(View view) {
        mViews.add(view);
    }

    @Override
    public STATE getState() {
        return STATE.CONTENT;
    }

    /** The first of the content's views. */
    @Override
    public View getView() {
        return mViews.isEmpty() ? null : mViews.get(0);
    }

    @Override
    public void show() {
        for (View view : mViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        for (View view : mViews) {
            view.setVisibility(View.GONE);
        }
    }
}
