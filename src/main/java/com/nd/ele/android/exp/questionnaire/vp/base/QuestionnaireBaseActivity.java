/*
 * Abstract base activity for questionnaire screens: after creation it asks the shared AppComponent
 * to inject its fields, filling mDataLayer, which subclasses then read through getDataLayer.
 */
package com.nd.ele.android.exp.questionnaire.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.questionnaire.inject.component.AppComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * 问卷的BaseActivity
 */
public abstract class QuestionnaireBaseActivity extends BaseCoreCompatActivity {

    @Inject
    DataLayer mDataLayer;

    public QuestionnaireBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Subclasses that override afterCreate should call super first, since getDataLayer returns
        // null until this injection has run.
        AppComponent.Instance.get().inject(this);
    }
}
