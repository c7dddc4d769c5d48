package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import javax.inject.Inject;

/**
 * The base of my study's activities: afterCreate runs once my study is ready, with the REST
 * client injected.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Inject
    ClientApi mClientApi;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "emylearn");
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        if (EleMyStudyManagerComponent.Instance.get() != null) {
            EleMyStudyManagerComponent.Instance.get().inject(this);
        }
        super.callback(savedInstanceState);
    }
}
