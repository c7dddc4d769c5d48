/*
 * Receives a recorder view's width and height after a size change.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

public interface VideoRecorderViewChangeListener {
    void onRecorderViewSizeChange(int width, int height);
}
