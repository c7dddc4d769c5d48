package com.nd.hy.android.video.player.model;

/**
 * How a play request reached the video component: a page address (the full-screen player) or an
 * event (the player inside the caller's screen).
 */
public enum MessageType {
    CMP,
    EVENT
}
