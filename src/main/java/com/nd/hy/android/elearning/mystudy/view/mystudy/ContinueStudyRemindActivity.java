package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * The continue-study reminder: days studied, courses completed, stars, and the courses to go on with.
 */
public class ContinueStudyRemindActivity extends BaseSingleFragmentActivity<ContinueStudyRemindFragment> {

    /** The reminder's event comes with the component's context, no page's: the page then opens in a task of its own. */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueStudyRemindActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ContinueStudyRemindFragment onCreateFragment() {
        return ContinueStudyRemindFragment.newInstance();
    }
}
