package com.nd.sdp.userinfoview.group;

/**
 * The size of a group view.
 */
public final class UIVGMeasureResult {
    private int mHeight;
    private int mWidth;

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
