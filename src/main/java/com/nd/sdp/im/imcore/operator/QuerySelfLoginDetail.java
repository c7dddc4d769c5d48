package com.nd.sdp.im.imcore.operator;

import android.content.Context;

/** Asks which devices the user is logged in on. */
public class QuerySelfLoginDetail extends BaseCoreAction {

    public QuerySelfLoginDetail(Context context) {
        super(context);
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.querySelfLoginDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
