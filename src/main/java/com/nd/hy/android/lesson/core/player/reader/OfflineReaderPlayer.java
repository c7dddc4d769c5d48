/*
 * Reader player for offline documents. It keeps SimpleReaderPlayer's content opening and PDF
 * re-encoding, but builds its ReaderPlayer without enabling the bottom view plugin. Any
 * full-screen request or finish callback closes the whole container. stop calls finish on the
 * reader instead of the parent's stop path.
 */
package com.nd.hy.android.lesson.core.player.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.sdp.ele.android.reader.AppDelegate;
import com.nd.sdp.ele.android.reader.ReaderPlayer;

/**
 * Offline Doc player
 *
 */
public class OfflineReaderPlayer extends SimpleReaderPlayer {

    public OfflineReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String pluginPath) {
        super(delegate, coursePlayer, pluginPath);
    }

    /**
     * Unlike the parent, this does not call stopAndEncrypt directly; PDF re-encoding happens in
     * the AppDelegate finish callback below.
     */
    @Override
    public void stop() {
        if (mReaderPlayer != null) {
            mReaderPlayer.finish();
        }
    }

    @Override
    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    // The requested value is ignored, so toggling full screen closes the container
                    // instead of changing the layout.
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        mDelegate.finish();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        stopAndEncrypt(readerPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .build();
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }
}
