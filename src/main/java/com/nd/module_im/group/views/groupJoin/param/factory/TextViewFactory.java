/*
 * Builds the view registered for ParamDepartment parameters.
 */
package com.nd.module_im.group.views.groupJoin.param.factory;

import android.content.Context;

import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.ParamViewFactory;
import com.nd.module_im.group.views.groupJoin.param.view.ParamTextView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

public class TextViewFactory implements ParamViewFactory {
    public TextViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ParamBaseView createView(Context context, IParam param, Object data) {
        ParamTextView paramTextView = new ParamTextView(context);
        paramTextView.bind(param, data);
        return paramTextView;
    }
}
