package com.nd.hy.android.ele.evaluation.view.callback;

import android.view.View;

/**
 * Told which list item was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
