package com.nd.module_im.group.views.groupJoin.param;

import android.content.Context;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * Makes the view that shows or edits one parameter of a group's join verification.
 */
public interface ParamViewFactory {
    ParamBaseView createView(Context context, IParam param, Object data);
}
