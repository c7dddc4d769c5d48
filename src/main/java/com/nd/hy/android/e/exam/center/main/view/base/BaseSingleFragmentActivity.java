package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the exam center's pages that hold one fragment; a page starts once the exam center
 * component is ready.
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
