package com.nd.hy.android.elearning.specialtycourse.impl;

/**
 * A tap on a list's footer after a page failed to load: load it again.
 */
public interface IOnBottomLoadMoreClick {

    void onBottomLoadMoreClick();
}
