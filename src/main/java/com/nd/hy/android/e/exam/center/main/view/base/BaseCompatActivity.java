package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the exam center's plain pages: their layout and its views.
 */
public abstract class BaseCompatActivity extends BaseEleCompatActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * The cast is unchecked: the caller's type must match the view's.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ServiceKeys.COMPONENT_ID);
    }
}
