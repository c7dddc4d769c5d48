package com.nd.ele.android.live.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the live and recorded-class pages: the layout is set at creation, and afterCreate
 * runs once the live component's setup (the player SDK) is done.
 */
public abstract class BaseCourseActivity extends BaseEleCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, LazyLoad.DEFAULT_COMPONENT_KEY);
    }
}
