package com.nd.sdp.ele.android.reader.core;

import android.os.Bundle;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.ScaleMode;
import com.nd.sdp.ele.android.reader.core.model.ViewMode;

/**
 * What a reader's users and plugins ask of it.
 */
public interface IReaderPlayer {

    void start();

    void stop();

    int getWidth();

    int getHeight();

    int[] getLocationOnScreen();

    void open(ContentProvider contentProvider);

    void reOpen();

    boolean isBottomEnabled();

    boolean isFitWidth();

    void setViewMode(ViewMode viewMode);

    ViewMode getViewMode();

    Document getDocument();

    void setOnApplicationListener(PluginApplication.OnApplicationListener listener);

    void setArguments(Bundle bundle);

    Bundle getArguments();

    void setScale(float scale);

    void setScale(ScaleMode scale);

    int getCurrentPageNumber();

    void gotoPageNumber(int pageNumber);

    int getPageCount();

    boolean isReady();
}
