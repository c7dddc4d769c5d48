/*
 * Opens a single-fragment screen that plays one interactive question of an exam session. launch
 * writes the exam id, session id and position into intent extras under the same keys the @Restore
 * fields read. onCreateFragment then passes those restored values unchanged to the fragment
 * factory.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.base.BasePbmSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

public class BodyICPlayerActivity extends BasePbmSingleFragmentActivity<BodyICPlayerFragment> {
    private static final String EXAM_ID = "exam_id";
    private static final String SESSION_ID = "session_id";
    private static final String POSITION = "position";

    @Restore(EXAM_ID)
    private String mExamId;
    @Restore(SESSION_ID)
    private String mSessionId;
    @Restore(POSITION)
    private int mPosition;

    public BodyICPlayerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * position is an int index into the paper's question list. The fragment later uses it to look
     * up the question id.
     */
    public static void launch(Context context, String examId, String sessionId, int position) {
        Intent intent = new Intent(context, BodyICPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_ID, examId);
        bundle.putString(SESSION_ID, sessionId);
        bundle.putInt(POSITION, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BodyICPlayerFragment onCreateFragment() {
        // Runs after the @Restore fields are filled, so the values forwarded here are the ones
        // launch put into the intent.
        return BodyICPlayerFragment.newInstance(mExamId, mSessionId, mPosition);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

}
