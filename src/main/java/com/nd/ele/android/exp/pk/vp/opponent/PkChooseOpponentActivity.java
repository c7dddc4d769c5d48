/*
 * Opens the opponent-selection screen, which hosts a single PkChooseOpponentFragment. launch
 * writes the PK record id and rival id into intent extras. The @Restore fields read them back
 * under the same keys. onCreateFragment then hands both values on to the fragment.
 */
package com.nd.ele.android.exp.pk.vp.opponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 选择对手Activity
 */
public class PkChooseOpponentActivity extends PkBaseSingleFragmentActivity<PkChooseOpponentFragment> {

    private static final String PK_RECORD_ID = "pk_record_id";
    private static final String PK_RIVAL_ID = "rival_id";

    private static final String TAG = "PkChooseOpponentActivity";

    @Restore(PK_RECORD_ID)
    private String mPkId;
    @Restore(PK_RIVAL_ID)
    private String mRivalId;

    public PkChooseOpponentActivity() {
        // Hotfix class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }


    @Override
    protected PkChooseOpponentFragment onCreateFragment() {
        // mRivalId may be null or empty, because launch checks only pkId.
        return PkChooseOpponentFragment.newInstance(mPkId, mRivalId);
    }


    /**
     * 启动 PkChooseOpponentActivity, 并传递recordId
     *
     * @param context 启动页的上下文
     * @param pkId    记录ID
     */
    public static void launch(Context context, String pkId, String rivalId) {

        // An empty or null pkId logs an error and returns without starting the screen.
        if (TextUtils.isEmpty(pkId)) {
            ExpLog.e(TAG, "mPkId is null.");
            return;
        }

        Intent intent = new Intent(context, PkChooseOpponentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PK_RECORD_ID, pkId);
        bundle.putString(PK_RIVAL_ID, rivalId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
