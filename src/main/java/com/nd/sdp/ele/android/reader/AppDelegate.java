package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * The host of a reader, held weakly: its context, its fragment manager, its full-screen state and
 * what finishing the reader means to it.
 */
public abstract class AppDelegate<T> {

    protected WeakReference<T> appDelegate;

    public AppDelegate(T delegate) {
        appDelegate = new WeakReference<>(delegate);
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreen);

    /**
     * Stops the reader.
     */
    public void finish(ReaderPlayer player) {
        player.stop();
    }
}
