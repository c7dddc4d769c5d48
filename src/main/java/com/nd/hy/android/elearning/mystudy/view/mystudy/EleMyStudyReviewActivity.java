/*
 * Hosts a single EleStudyMineReviewFragment created with its no-argument constructor. start opens
 * this activity from the given Context with an intent that carries no extras.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 复习中 Activity
 */

public class EleMyStudyReviewActivity extends BaseSingleFragmentActivity<EleStudyMineReviewFragment> {

    @Override
    protected EleStudyMineReviewFragment onCreateFragment() {
        return new EleStudyMineReviewFragment();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EleMyStudyReviewActivity.class);
        context.startActivity(starter);
    }
}
