package com.nd.hy.android.enroll.activity;

import android.os.Bundle;

import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.EnrollmentsFragment;

/**
 * 报名信息: the user's enrolment in a unit ("unit_id").
 */
public class EnrollmentsActivity extends BaseEnrollSingleFragmentActivity<EnrollmentsFragment> {

    @Override
    protected EnrollmentsFragment onCreateFragment() {
        return new EnrollmentsFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
