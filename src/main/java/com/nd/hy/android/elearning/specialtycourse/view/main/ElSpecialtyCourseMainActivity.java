package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

/**
 * 专业课主页 (the page "main"): the colleges and their specialties, in ElSpecialtyCourseMainFragment.
 */
public class ElSpecialtyCourseMainActivity extends BaseSingleFragmentActivity<ElSpecialtyCourseMainFragment> {

    @Override
    protected ElSpecialtyCourseMainFragment onCreateFragment() {
        return ElSpecialtyCourseMainFragment.newInstance();
    }

    public static void start(Context context) {
        start(context, ElSpecialtyCourseMainActivity.class, new Bundle());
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
