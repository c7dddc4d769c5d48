package com.nd.sdp.ele.android.reader.core.model;

/**
 * How a page fits the reader: whole, or by its width.
 */
public enum ScaleMode {
    FIT_PAGE,
    FIT_WIDTH
}
