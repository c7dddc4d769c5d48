/*
 * Callback receiving the tapped view and the item's adapter position.
 */
package com.nd.ele.exercise.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
