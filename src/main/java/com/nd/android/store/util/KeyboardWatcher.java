package com.nd.android.store.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a page's window for the soft keyboard: when the visible part of the window shrinks by
 * more than a quarter of the screen the keyboard is shown, when it grows back it is closed; the
 * listener being watched is told.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }

    private final View mRootView;
    private KeyboardListener mListener;
    private boolean mShown;

    public KeyboardWatcher(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
    }

    public void start() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mListener = null;
    }

    public void watch(KeyboardListener listener) {
        mListener = listener;
    }

    public void attach(KeyboardListener listener) {
        watch(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mRootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown != mShown) {
            mShown = shown;
            if (mListener != null) {
                if (shown) {
                    mListener.onKeyboardShown(keyboardHeight);
                } else {
                    mListener.onKeyboardClosed();
                }
            }
        }
    }
}
