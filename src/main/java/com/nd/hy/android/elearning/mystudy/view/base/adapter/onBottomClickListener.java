package com.nd.hy.android.elearning.mystudy.view.base.adapter;

/**
 * The "load more" row at the bottom of a list was tapped.
 */
public interface onBottomClickListener {

    void onBottomMoreClick();
}
