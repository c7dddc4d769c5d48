package com.nd.sdp.ele.android.video.engine.model;

/**
 * The engines a player can be started with: the system's MediaPlayer ({@link #ORIGINAL}) or the
 * VLC engines (not in this program: see {@link com.nd.sdp.ele.android.video.engine.VideoEngineManager}).
 */
public enum EngineType {
    ORIGINAL,
    VLC,
    VLC_NEW
}
