package com.nd.sdp.userinfoview.group;

import android.view.View;

/**
 * A user's info items in one view, laid out in lines (an inserted view below them).
 */
public interface IUserInfoGroupView {
    View getView();

    void setWidth(int width);

    void setInsertView(View insertView, int insertViewWidth);

    void setGroupViewAccessibility(boolean isGroupViewAccessibility);
}
