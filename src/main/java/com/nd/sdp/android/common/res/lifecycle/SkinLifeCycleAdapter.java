package com.nd.sdp.android.common.res.lifecycle;

/**
 * {@link ISkinLifeCycle} that does nothing: subclasses override the callbacks they need.
 */
public class SkinLifeCycleAdapter extends ActivityLifeCycleAdapter implements ISkinLifeCycle {
}
