package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.specialtycourse.config.SpecBoundKey;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

/**
 * 专业课详情页 (the page "detail", and a specialty tapped on the main page), in EscSpecialtyDetailFragment.
 */
public class EscSpecialtyDetailActivity extends BaseSingleFragmentActivity<EscSpecialtyDetailFragment> {

    @Override
    protected EscSpecialtyDetailFragment onCreateFragment() {
        return EscSpecialtyDetailFragment.newInstance();
    }

    /** A specialty by its id and enrolment year, and the plan to show (the page address's parameters). */
    public static void start(Context context, String specialtyId, int startYear, String planId) {
        Bundle bundle = new Bundle();
        bundle.putString(SpecBoundKey.KEY_SPECIALTY_ID, specialtyId);
        bundle.putInt(SpecBoundKey.KEY_START_YEAR, startYear);
        bundle.putString(SpecBoundKey.KEY_PLAN_ID, planId);
        start(context, EscSpecialtyDetailActivity.class, bundle);
    }

    /** A specialty of the main page's list, with its years. */
    public static void start(Context context, String specialtyId, CollegeInfo.Specialty specialty) {
        Bundle bundle = new Bundle();
        bundle.putString(SpecBoundKey.KEY_SPECIALTY_ID, specialtyId);
        bundle.putSerializable(SpecBoundKey.KEY_SPECIALTY_ALL_ID, specialty);
        start(context, EscSpecialtyDetailActivity.class, bundle);
    }

    private static void start(Context context, Class<?> page, Bundle bundle) {
        Intent intent = new Intent(context, page);
        // A non-Activity context has no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
