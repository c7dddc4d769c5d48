/*
 * Builds the view registered for ParamInputNumber parameters.
 */
package com.nd.module_im.group.views.groupJoin.param.factory;

import android.content.Context;

import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.ParamViewFactory;
import com.nd.module_im.group.views.groupJoin.param.view.ParamNumberView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

public class NumberViewFactory implements ParamViewFactory {

    public NumberViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ParamBaseView createView(Context context, IParam param, Object data) {
        ParamNumberView paramNumberView = new ParamNumberView(context);
        paramNumberView.bind(param, data);
        return paramNumberView;
    }
}
