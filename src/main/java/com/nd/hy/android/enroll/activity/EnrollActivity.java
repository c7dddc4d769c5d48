package com.nd.hy.android.enroll.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.EnrollFragment;

/**
 * 报名页: holds the enrolment step (EnrollFragment), or the step of the enrolment that the
 * intent's "fragment" extra names (its result, a choice of the form).
 */
public class EnrollActivity extends BaseEnrollSingleFragmentActivity<Fragment> {

    public static final String KEY_FRAGMENT = "fragment";

    @Override
    protected Fragment onCreateFragment() {
        String fragmentName = getIntent().getStringExtra(KEY_FRAGMENT);
        if (fragmentName == null) {
            return new EnrollFragment();
        }
        return Fragment.instantiate(this, fragmentName);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
