package com.nd.ele.android.measure.problem.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the measure's problem pages that host one fragment, under the e-exam component.
 */
public abstract class BasePbmSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "com.nd.hy.e-exam");
    }
}
