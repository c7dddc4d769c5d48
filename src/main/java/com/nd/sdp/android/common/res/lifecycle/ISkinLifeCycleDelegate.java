package com.nd.sdp.android.common.res.lifecycle;

/**
 * An activity that applies its skin through its own {@link ISkinLifeCycle} instead of the default
 * one; null keeps the default.
 */
public interface ISkinLifeCycleDelegate {
    ISkinLifeCycle getWrapperLifeCycle();
}
