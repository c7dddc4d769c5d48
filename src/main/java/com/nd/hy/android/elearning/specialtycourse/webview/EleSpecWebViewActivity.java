package com.nd.hy.android.elearning.specialtycourse.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.specialtycourse.config.SpecBoundKey;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseSingleFragmentActivity;

/**
 * 学习地图 (the page "learningMap"): a plan's stage on the map, in EleWebViewFragment.
 */
public class EleSpecWebViewActivity extends BaseSingleFragmentActivity<EleWebViewFragment> {

    @Override
    protected EleWebViewFragment onCreateFragment() {
        return new EleWebViewFragment();
    }

    public static void start(Context context, String stageId, String planId) {
        Bundle bundle = new Bundle();
        bundle.putString(SpecBoundKey.KEY_STAGE_ID, stageId);
        bundle.putString(SpecBoundKey.KEY_PLAN_ID, planId);
        start(context, EleSpecWebViewActivity.class, bundle);
    }

    private static void start(Context context, Class<?> page, Bundle bundle) {
        Intent intent = new Intent(context, page);
        // A non-Activity context has no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
