package com.nd.sdp.ele.android.reader.core;

/**
 * A plugin that knows whether the reader's tool bars show.
 */
public interface ToolBar {

    boolean isToolBarVisible();
}
