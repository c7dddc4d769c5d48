package com.nd.sdp.android.common.res.lifecycle;

/**
 * The activity callbacks that apply a skin.
 */
public interface ISkinLifeCycle extends IActivityLifeCycle {
}
