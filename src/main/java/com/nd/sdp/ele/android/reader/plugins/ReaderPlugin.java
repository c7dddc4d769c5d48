package com.nd.sdp.ele.android.reader.plugins;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.reader.core.listener.OnPageChangeListener;
import com.nd.sdp.ele.android.reader.core.listener.OnScrollListener;
import com.nd.sdp.ele.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ViewMode;

/**
 * A plugin of a {@link ReaderPlayer}: it hears the reader's events (all of them do nothing here)
 * and reaches the reader, its document and its own view.
 */
public class ReaderPlugin extends Plugin implements OnDocLoadingListener, OnPageChangeListener, OnGestureListener,
        OnToolBarListener, OnScrollListener {

    private View mView;

    public ReaderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public ReaderPlayer getReaderPlayer() {
        return (ReaderPlayer) getPluginContext().get();
    }

    public Document getDocument() {
        ReaderPlayer player = getReaderPlayer();
        return player == null ? null : player.getDocument();
    }

    public void setViewMode(ViewMode viewMode) {
        getReaderPlayer().setViewMode(viewMode);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mView = view;
    }

    public View getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mView == null ? null : (T) mView.findViewById(id);
    }

    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int progress) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        return false;
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarActionEnd() {
    }

    @Override
    public void onScrollBegin() {
    }

    @Override
    public void onScroll() {
    }

    @Override
    public void onScrollEnd() {
    }
}
