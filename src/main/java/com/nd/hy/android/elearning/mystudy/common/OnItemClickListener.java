package com.nd.hy.android.elearning.mystudy.common;

/**
 * A row of a tab's list was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
