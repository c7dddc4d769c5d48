/*
 * Shows the result of an offline exam: the exam name in the header, the formatted score, and a
 * passed or failed badge. launch packs an OfflineResultConfig into the intent extras under
 * RESULT_CONFIG, and the @Restore field reads it back under that same key. afterCreate then builds
 * the views and fills them from that config.
 */
package com.nd.ele.android.exp.period.vp.offline.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;

/**
 * 离线模式结果
 */
public class OfflineResultActivity extends PeriodBaseCompatActivity {

    private static final String RESULT_CONFIG   = "result_config";

    /**
     * The key must stay equal to the one used by launch. initView and setScore dereference this
     * field without a null check.
     */
    @Restore(RESULT_CONFIG)
    private OfflineResultConfig mResultConfig;

    private ExpComSimpleHeader mShHeader;
    private TextView           mTvScore;
    private TextView           mTvPassStatus;

    /**
     * If the config is null, this only logs an error and starts nothing, so callers get no screen
     * rather than a crash.
     */
    public static void launch(Context context, OfflineResultConfig resultConfig) {
        if (resultConfig == null) {
            ExpLog.e("OfflineResultActivity", "OfflineResultConfig == null");
        } else {
            Intent intent = new Intent(context, OfflineResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_CONFIG, resultConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_offline_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initView();

        setScore();
    }

    private void initView() {
        mShHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mTvScore = (TextView) findView(R.id.tv_score);
        mTvPassStatus = (TextView) findView(R.id.tv_pass_status);

        mShHeader.setCenterText(mResultConfig.getExamName());
        // The close button simply finishes this activity; no result is passed back.
        mShHeader.bindLeftView(R.drawable.ele_exp_com_result_close_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setScore() {
        //分数
        mTvScore.setText(NumberUtil.decimalFormatScore(mResultConfig.getScore(), 2));

        //通过状态
        boolean pass = mResultConfig.isPassed();
        // Visibility is set explicitly here, which suggests the layout may hide the badge by
        // default; both the text and the background follow the same pass flag, so they always
        // agree.
        mTvPassStatus.setVisibility(View.VISIBLE);
        mTvPassStatus.setText(pass ? R.string.ele_exp_ped_passed : R.string.ele_exp_ped_exam_fail);
        mTvPassStatus.setBackgroundResource(pass ? R.drawable.ele_exp_ped_passed : R.drawable.ele_exp_ped_failed);
    }
}
