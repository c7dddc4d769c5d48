/*
 * Maps each verify-strategy parameter class to the factory that builds its editing view. The
 * singleton constructor registers six built-in pairs, and callers get a bound view for a parameter
 * through createView. register can add pairs later. A second registration for the same class
 * replaces the earlier factory, since the map keeps one value per key.
 */
package com.nd.module_im.group.views.groupJoin.param;

import android.content.Context;

import com.nd.module_im.group.views.groupJoin.param.factory.NumberViewFactory;
import com.nd.module_im.group.views.groupJoin.param.factory.PasswordViewFactory;
import com.nd.module_im.group.views.groupJoin.param.factory.QuestionAndAnswerViewFactory;
import com.nd.module_im.group.views.groupJoin.param.factory.QuestionViewFactory;
import com.nd.module_im.group.views.groupJoin.param.factory.TextViewFactory;
import com.nd.module_im.group.views.groupJoin.param.factory.TipsViewFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamDepartment;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamInputNumber;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamPasswd;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQ;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQA;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

public enum ParamViewRegistry {
    INSTANCE;

    private Map<Class<? extends IParam>, ParamViewFactory> factories = new HashMap<>();

    ParamViewRegistry() {
        register(ParamQ.class, new QuestionViewFactory());
        register(ParamQA.class, new QuestionAndAnswerViewFactory());
        register(ParamPasswd.class, new PasswordViewFactory());
        register(ParamInputNumber.class, new NumberViewFactory());
        register(ParamDepartment.class, new TextViewFactory());
        register(ParamTip.class, new TipsViewFactory());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void register(Class<? extends IParam> paramClass, ParamViewFactory factory) {
        factories.put(paramClass, factory);
    }

    /**
     * The lookup uses the parameter's exact runtime class, so a subclass of a registered class
     * finds no factory. An unregistered class returns null, which callers must handle, and a null
     * param throws NullPointerException at getClass.
     */
    public ParamBaseView createView(Context context, IParam param, Object data) {
        ParamViewFactory factory = factories.get(param.getClass());
        if (factory != null) {
            return factory.createView(context, param, data);
        }
        return null;
    }
}
