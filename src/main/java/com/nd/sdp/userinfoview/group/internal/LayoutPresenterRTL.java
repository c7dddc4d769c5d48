package com.nd.sdp.userinfoview.group.internal;

/** Right to left: the start edge is the right. */
final class LayoutPresenterRTL extends LayoutPresenter {
    @Override
    int left(int start, int width, int layoutWidth) {
        return layoutWidth - start - width;
    }
}
