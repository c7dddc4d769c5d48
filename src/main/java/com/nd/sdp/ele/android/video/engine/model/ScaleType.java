package com.nd.sdp.ele.android.video.engine.model;

/**
 * How the picture fills the player: at its own proportions inside it ({@link #FitOriginal}), or
 * stretched over all of it ({@link #FitFill}).
 */
public enum ScaleType {
    FitOriginal,
    FitFill
}
