package com.nd.sdp.userinfoview.group.internal;

/** Left to right: the start edge is the left. */
final class LayoutPresenterLTR extends LayoutPresenter {
    @Override
    int left(int start, int width, int layoutWidth) {
        return start;
    }
}
