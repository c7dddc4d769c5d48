package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.ele.exam.data.common.ServiceKeys;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The exam's page holding one fragment; it waits for the exam's component to be ready.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ServiceKeys.COMPONENT_ID);
    }
}
