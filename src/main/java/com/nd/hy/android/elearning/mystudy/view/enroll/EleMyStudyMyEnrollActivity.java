package com.nd.hy.android.elearning.mystudy.view.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 我的报名: the user's registrations under way (headerTitle names the page).
 */
public class EleMyStudyMyEnrollActivity extends BaseSingleFragmentActivity<EleMyStudyMyEnrollCommonFragment> {

    @Restore("header_title")
    private String headerTitle;

    public static void start(Context context, String headerTitle) {
        Intent intent = new Intent(context, EleMyStudyMyEnrollActivity.class);
        intent.putExtra("header_title", headerTitle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (headerTitle != null && !headerTitle.isEmpty()) {
            setTitle(headerTitle);
        }
    }

    @Override
    protected EleMyStudyMyEnrollCommonFragment onCreateFragment() {
        return EleMyStudyMyEnrollCommonFragment.newInstance(EleMyStudyMyEnrollCommonFragment.EnrollStatus.UNDERWAY);
    }
}
