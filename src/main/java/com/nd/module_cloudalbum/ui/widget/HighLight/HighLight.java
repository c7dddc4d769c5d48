package com.nd.module_cloudalbum.ui.widget.HighLight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide over the page: the page dimmed, and beside each highlighted view a guide layout, placed
 * where its callback puts it relative to the view; a tap on a guide calls its listener.
 */
public class HighLight {
    private final Activity mActivity;
    private final List<Item> mItems = new ArrayList<>();
    private FrameLayout mLayer;

    public HighLight(Activity activity) {
        mActivity = activity;
    }

    /** Where a guide goes, as margins from the page's edges (a negative one is unset). */
    public static class MarginInfo {
        public float leftMargin = -1;
        public float topMargin = -1;
        public float rightMargin = -1;
        public float bottomMargin = -1;
    }

    public interface OnPosCallback {
        /**
         * rightMargin and bottomMargin: the distances from the view's right and bottom edges to
         * the page's; rectF: the view on the page.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnViewClickLintener {
        void click();
    }

    private static class Item {
        View target;
        int layoutId;
        OnPosCallback callback;
        OnViewClickLintener listener;
    }

    public HighLight addHighLight(View view, int layoutId, OnPosCallback callback, OnViewClickLintener listener) {
        Item item = new Item();
        item.target = view;
        item.layoutId = layoutId;
        item.callback = callback;
        item.listener = listener;
        mItems.add(item);
        return this;
    }

    public boolean isShowing() {
        return mLayer != null && mLayer.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mLayer = new FrameLayout(mActivity);
        mLayer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mLayer.setClickable(true);
        Rect page = new Rect();
        decor.getGlobalVisibleRect(page);
        for (final Item item : mItems) {
            Rect rect = new Rect();
            item.target.getGlobalVisibleRect(rect);
            MarginInfo info = new MarginInfo();
            if (item.callback != null) {
                item.callback.getPos(page.right - rect.right, page.bottom - rect.bottom, new RectF(rect), info);
            }
            View guide = LayoutInflater.from(mActivity).inflate(item.layoutId, mLayer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = (info.rightMargin >= 0 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT)
                    | (info.bottomMargin >= 0 ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP);
            params.leftMargin = (int) Math.max(info.leftMargin, 0);
            params.topMargin = (int) Math.max(info.topMargin, 0);
            params.rightMargin = (int) Math.max(info.rightMargin, 0);
            params.bottomMargin = (int) Math.max(info.bottomMargin, 0);
            if (item.listener != null) {
                guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.listener.click();
                    }
                });
            }
            mLayer.addView(guide, params);
        }
        decor.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (isShowing()) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }
}
