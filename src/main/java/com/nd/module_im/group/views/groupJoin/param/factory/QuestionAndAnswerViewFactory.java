/*
 * Builds the view registered for ParamQA parameters.
 */
package com.nd.module_im.group.views.groupJoin.param.factory;

import android.content.Context;

import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.ParamViewFactory;
import com.nd.module_im.group.views.groupJoin.param.view.ParamQuestionAndAnswerView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

public class QuestionAndAnswerViewFactory implements ParamViewFactory {
    public QuestionAndAnswerViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ParamBaseView createView(Context context, IParam param, Object data) {
        ParamQuestionAndAnswerView paramQuestionAndAnswerView = new ParamQuestionAndAnswerView(context);
        paramQuestionAndAnswerView.bind(param, data);
        return paramQuestionAndAnswerView;
    }
}
