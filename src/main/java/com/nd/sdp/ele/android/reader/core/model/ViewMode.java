package com.nd.sdp.ele.android.reader.core.model;

/**
 * One page at a time, or the pages one after the other.
 */
public enum ViewMode {
    SINGLE_PAGE,
    MULTI_PAGE
}
