package com.nd.hy.android.elearning.mystudy.view;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;

/**
 * 我的学习: the user's study, its tabs (required, learning, completed, enrolling) and modules.
 */
public class EleMyStudyActivity extends BaseSingleFragmentActivity<EleStudyMineFragment> {

    @Restore("is_show_title")
    private boolean isShowTitle;

    public static void start(Context context, boolean isShowTitle) {
        Intent intent = new Intent(context, EleMyStudyActivity.class);
        intent.putExtra("is_show_title", isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected EleStudyMineFragment onCreateFragment() {
        return EleStudyMineFragment.newInstance(isShowTitle);
    }
}
