package com.torsavio.chatroom.impl.danmaku.view;

/**
 * One item that a danmaku view shows.
 */
public interface IDanmakuItem {
}
