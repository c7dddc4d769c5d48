/*
 * Callback for a tap on the left icon of the item at a given position.
 */
package com.nd.ele.exercise.listener;

public interface OnExerciseItemListener {

    void onLeftIconClick(int position);
}
