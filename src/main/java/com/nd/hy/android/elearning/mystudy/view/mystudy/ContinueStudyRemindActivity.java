package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * The continue-study reminder: days studied, courses completed, stars, and the courses to go on with.
 */
public class ContinueStudyRemindActivity extends BaseSingleFragmentActivity<ContinueStudyRemindFragment> {

    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueStudyRemindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ContinueStudyRemindFragment onCreateFragment() {
        return ContinueStudyRemindFragment.newInstance();
    }
}
