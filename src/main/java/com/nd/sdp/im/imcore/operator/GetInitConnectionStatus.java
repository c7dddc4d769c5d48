package com.nd.sdp.im.imcore.operator;

import android.content.Context;

/** Asks the IM service to report its connection state (answered through the notifications). */
public class GetInitConnectionStatus extends BaseCoreAction {

    public GetInitConnectionStatus(Context context) {
        super(context);
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getInitConnectionStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
