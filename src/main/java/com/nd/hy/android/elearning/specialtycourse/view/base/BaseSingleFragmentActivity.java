package com.nd.hy.android.elearning.specialtycourse.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 专业课单Fragment Activity基类: holds the fragment that onCreateFragment makes.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElSpecialtyCourseComponent.LAZY_KEY);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
