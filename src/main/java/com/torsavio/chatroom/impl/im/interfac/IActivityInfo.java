package com.torsavio.chatroom.impl.im.interfac;

/**
 * The page hosting the chat room: its screen orientation (ActivityInfo.SCREEN_ORIENTATION_*).
 */
public interface IActivityInfo {
    int getScreenOrientation();
}
