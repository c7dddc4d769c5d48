package com.nd.sdp.im.imcore.operator;

import android.content.Context;

/** Stops the IM service's connection. */
public class StopIM extends BaseCoreAction {

    public StopIM(Context context) {
        super(context);
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.stopIM();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
