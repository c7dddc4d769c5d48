/*
 * Callback VideoPageHolder calls right after the base class starts playback.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.pager;

public interface PlayListener {
    void onVideoPlay();
}
