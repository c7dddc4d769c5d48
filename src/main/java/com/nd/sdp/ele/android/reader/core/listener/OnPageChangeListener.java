package com.nd.sdp.ele.android.reader.core.listener;

/**
 * Page numbers start at 1. An answer of true to {@link #onBeforePageChanged} keeps the page.
 */
public interface OnPageChangeListener {

    boolean onBeforePageChanged(int oldPageNumber, int newPageNumber);

    void onAfterPageChanged(int pageNumber);
}
