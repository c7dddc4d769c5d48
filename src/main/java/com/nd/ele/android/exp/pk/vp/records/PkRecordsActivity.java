package com.nd.ele.android.exp.pk.vp.records;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.pk.vp.base.PkBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

/**
 * The page of a PK's duel records and the user's standing.
 */
public class PkRecordsActivity extends PkBaseSingleFragmentActivity<PkRecordsFragment> {

    private static final String PK_ID = "pk_id";

    @Restore(PK_ID)
    private String mPkId;

    public static void launch(Context context, String pkId) {
        Intent intent = new Intent(context, PkRecordsActivity.class);
        intent.putExtra(PK_ID, pkId);
        context.startActivity(intent);
    }

    @Override
    protected PkRecordsFragment onCreateFragment() {
        return PkRecordsFragment.newInstance(mPkId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
