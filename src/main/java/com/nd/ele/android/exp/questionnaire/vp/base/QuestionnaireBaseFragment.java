/*
 * Abstract base fragment that mirrors the questionnaire base activity: afterCreate injects the
 * fragment through AppComponent so that mDataLayer is set, and subclasses read it through
 * getDataLayer.
 */
package com.nd.ele.android.exp.questionnaire.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.questionnaire.inject.component.AppComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public abstract class QuestionnaireBaseFragment extends BaseCoreFragment {

    @Inject
    DataLayer mDataLayer;

    public QuestionnaireBaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Until this runs, getDataLayer returns null.
        AppComponent.Instance.get().inject(this);
    }
}
