/*
 * Opens the PK preparation screen for a single pk id. launch logs and returns when the id is
 * empty. Otherwise it stores the id under "pk_id", the key the annotated field reads, and
 * onCreateFragment passes that field to the preparation fragment.
 */
package com.nd.ele.android.exp.pk.vp.prepare.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.ele.android.exp.pk.vp.prepare.base.BasePrepareFragment;
import com.nd.hy.android.commons.data.Restore;

public class PkPrepareActivity extends PkBaseSingleFragmentActivity<BasePrepareFragment> {

    @Restore("pk_id")
    private String pkId;

    /**
     * 启动PK准备页面
     *
     * @param context 上下文
     * @param pkId pk id
     */
    public static void launch(Context context, String pkId) {

        // A null or empty id stops here, so no activity starts without an id for the fragment.
        if (TextUtils.isEmpty(pkId)) {
            ExpLog.e("PkPrepareActivity#launch()", "pkId is null.");
            return;
        }

        Intent intent = new Intent(context, PkPrepareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pk_id", pkId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BasePrepareFragment onCreateFragment() {
        // The fragment is built from the restored field, so pkId must already hold the "pk_id"
        // extra when the base class asks for the fragment.
        return PkPrepareFragment.newInstance(pkId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
