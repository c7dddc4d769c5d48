package com.nd.hy.elearnig.certificate.sdk.listener;

import android.view.View;

/**
 * On Item Click Listener
 */
public interface OnItemClickListener {

    /**
     * Item click callback
     * @param view  item view
     * @param position position
     */
    void onItemClick(View view, int position);
}
