/*
 * Hosts a single EnrollVoucherFragment for a unit id and a user id. launch writes both into the
 * intent extras under the keys the @Restore fields name, and onCreateFragment builds the fragment
 * from those fields. preCreate switches on whole-document WebView drawing before the base class
 * runs.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.base.BaseEnrollSingleFragmentActivity;
import com.nd.hy.android.enroll.fragment.EnrollVoucherFragment;

public class EnrollVoucherActivity extends BaseEnrollSingleFragmentActivity<EnrollVoucherFragment> {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";

    @Restore(UNIT_ID)
    private String mUnitId;


    @Restore(USER_ID)
    private long mUserId;

    public static void launch(Context context, String unitId, long userId) {
        Intent intent = new Intent(context, EnrollVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID, unitId);
        bundle.putLong(USER_ID, userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        // 允许 WebView 绘制整个文档，须在创建 WebView 之前调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            WebView.enableSlowWholeDocumentDraw();
        // Comes after the switch because enableSlowWholeDocumentDraw only affects WebViews created
        // after it is called.
        super.preCreate(savedInstanceState);
    }

    @Override
    protected EnrollVoucherFragment onCreateFragment() {
        // Builds the fragment from the restored fields, so the unit and user ids it gets are the
        // ones passed to launch.
        return EnrollVoucherFragment.newInstance(mUnitId, mUserId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
