package com.nd.sdp.android.common.res.lifecycle;

/**
 * The skin life cycle of activities that name no skin of their own: no skin file of the activity,
 * so the system skin applies.
 */
public class DefaultSkinLifeCycle extends PartialSkinLifeCycle {

    @Override
    protected String getActivitySkinPath() {
        return null;
    }
}
