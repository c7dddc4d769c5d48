/*
 * Hosts the completed-study screen by creating an EleStudyMineCompletedFragment with fixed
 * arguments. The static start method launches it from a given Context with no extras.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EleMyStudyCompletedActivity extends BaseSingleFragmentActivity<EleStudyMineCompletedFragment>{

    public EleMyStudyCompletedActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected EleStudyMineCompletedFragment onCreateFragment() {
        // Every launch builds the fragment with the same arguments, true and false.
        return EleStudyMineCompletedFragment.newInstance(true,false);
    }
    /**
     * The Intent carries no data, so the screen's content depends only on the arguments fixed in
     * onCreateFragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EleMyStudyCompletedActivity.class);
        context.startActivity(intent);
    }
}
