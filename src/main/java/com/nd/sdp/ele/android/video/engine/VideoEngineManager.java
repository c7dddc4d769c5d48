package com.nd.sdp.ele.android.video.engine;

import android.content.Context;

import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.mp.MPEngine;

/**
 * Makes the engine a player starts with. The VLC engines (a native decoder library) are not in
 * this program: a player asking for one gets the system MediaPlayer engine, and
 * {@link #getEngineType()} answers the type really in use.
 */
public final class VideoEngineManager {

    private static EngineType sEngineType = EngineType.ORIGINAL;

    private VideoEngineManager() {
    }

    public static EngineType getEngineType() {
        return sEngineType;
    }

    public static AbsVideoEngine create(Context context, EngineType requested) {
        AbsVideoEngine engine = new MPEngine(context);
        sEngineType = engine.getEngineType();
        return engine;
    }
}
