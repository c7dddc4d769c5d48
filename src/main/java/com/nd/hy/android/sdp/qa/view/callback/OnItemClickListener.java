package com.nd.hy.android.sdp.qa.view.callback;

import android.view.View;

/**
 * A tap on a list row, with the row's position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
