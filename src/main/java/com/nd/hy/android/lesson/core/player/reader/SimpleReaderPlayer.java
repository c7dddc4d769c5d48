/*
 * Adapts the ReaderPlayer library to AbsPlayer for the course player. The constructor builds a
 * ReaderConfiguration from the plugin path, and start stops any earlier reader, hides the cover
 * view and starts a new ReaderPlayer in the course player's container. open wraps the
 * ResourceProvider in a DocContentProvider and opens it at once if the reader is ready; otherwise
 * onApplicationStart opens it later. open and setArguments call mReaderPlayer without a null
 * check, so start must have run and the reader must not have stopped.
 */
package com.nd.hy.android.lesson.core.player.reader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.lesson.core.player.FileCryptHelper;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.base.AbsPlayer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.reader.AppDelegate;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderConfiguration;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * reader player
 */
public class SimpleReaderPlayer extends AbsPlayer implements PluginApplication.OnApplicationListener<ReaderPlayer> {

    // 阅读器默认使用此 Plugin 配置
    public static final String READER_DEFAULT_PLUGIN = "hy_rd_configuration.xml";

    protected ContentProvider mContentProvider;
    /**
     * Set by startReaderPlayer and cleared by closePlayer and onApplicationStop, so later stops
     * skip the cleared reader.
     */
    protected ReaderPlayer mReaderPlayer;
    protected ReaderConfiguration mConfiguration;
    /**
     * Records the last full-screen value the reader asked for.
     */
    protected boolean mFullScreen = false;

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String pluginPath) {
        super(delegate, coursePlayer);
        initConfiguration(pluginPath);
    }

    @Override
    public void start() {
        // Stopping first encodes and stops any earlier reader before its reference is replaced.
        stop();
        if (null != mCoverView) {
            mCoverView.setVisibility(View.GONE);
        }
        startReaderPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mReaderPlayer);
    }

    @Override
    public void open(ResourceProvider contentProvider) {
        // The provider is kept in a field so onApplicationStart can open it if the reader is not
        // ready yet.
        mContentProvider = new DocContentProvider(mReaderPlayer, mUserId, mDelegate, contentProvider);
        if (mReaderPlayer.isReady()) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    /**
     * <p>设置播放器态数据</p>
     *
     * @param bundle 播放器态数据
     */
    @Override
    public void setArguments(Bundle bundle) {
        mReaderPlayer.setArguments(bundle);
    }

    private void initConfiguration(String pluginPath) {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath(pluginPath)
                .build();
    }

    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        mDelegate.setFullScreen(fullScreen);
                        mFullScreen = fullScreen;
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
                        // In full screen, a finish request only forces portrait and leaves full
                        // screen; the player closes only when finish is requested outside full
                        // screen.
                        if (isFullScreen()) {
                            mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mDelegate.setFullScreen(false);
                        } else {
                            closePlayer();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableBottomViewPlugin(true)
                .build();
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

    private void closePlayer() {

        stopAndEncrypt(mReaderPlayer);

        mReaderPlayer = null;

        if (mDelegate != null) {
            mDelegate.finish();
        }
    }

    /**
     * Does nothing for null. Only PDF documents pass their URI to FileCryptHelper.encode, and that
     * happens before the reader is stopped.
     */
    protected void stopAndEncrypt(ReaderPlayer readerPlayer) {
        if (readerPlayer != null) {
            if (readerPlayer.getDocument() != null && readerPlayer.getDocument().getDocType() == Document.Type.PDF) {
                FileCryptHelper.encode(readerPlayer.getDocument().getDocUri());
            }
            readerPlayer.stop();
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer readerPlayer) {
        if (mContentProvider != null) {
            if (mReaderPlayer != null) {
                mReaderPlayer.open(mContentProvider);
            }
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer readerPlayer) {
        // Dropping the reference makes later stop or close calls skip the stopped reader.
        mReaderPlayer = null;
    }
}
