/*
 * Hosts the challenge-result fragment for one PK record. launch puts the record id and an optional
 * latest answer time into the intent extras, the restored fields read them back, and
 * onCreateFragment passes both to the fragment. Pressing back fires a ranking list refresh event
 * before normal back handling.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.smartcan.appfactory.AppFactory;

public class PkChallengeResultActivity extends PkBaseSingleFragmentActivity<PkChallengeResultFragment> {

    public final static String TAG = "PkChallengeResultActivity";
    private static final String PK_RECORD_ID = "pk_record_id";
    private static final String USER_LATEST_ANSWER_TIME = "user_last_answer_time";

    /**
     * Filled from the intent extra stored under the same key by launch.
     */
    @Restore(PK_RECORD_ID)
    private String mPkRecordId;
    @Restore(USER_LATEST_ANSWER_TIME)
    private String mUserLatestAnswerTime;

    public static void launch(Context context, String pkRecordId){
        // Passes a null latest answer time.
        launch(context, pkRecordId, null);
    }
    public static void launch(Context context, String pkRecordId, String userLatestAnswerTime) {
        // A null or empty record id logs and starts nothing.
        if (TextUtils.isEmpty(pkRecordId)) {
            ExpLog.e(TAG, "pkRecordId is null.");
            return;
        }
        Intent intent = new Intent(context, PkChallengeResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PK_RECORD_ID, pkRecordId);
        bundle.putString(USER_LATEST_ANSWER_TIME, userLatestAnswerTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected PkChallengeResultFragment onCreateFragment() {
        PkChallengeResultFragment fragment = PkChallengeResultFragment.newInstance(mPkRecordId,
                mUserLatestAnswerTime);

        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // Fired before super so listeners can refresh the ranking list as this screen closes.
        AppFactory.instance().triggerEvent(this, "RANKING_EVENT_REFRESH_LIST",null);
        super.onBackPressed();
    }
}
