/*
 * Hosts one result fragment, picked from the measure module type, for exam, custom exam,
 * competition or exercise results. launch checks the result config and packs the module type and
 * config into intent extras. The @Restore fields read them back under the same keys before
 * onCreateFragment chooses the fragment. Activity results with the share request code are also
 * passed on as an app-level authorization event.
 */
package com.nd.hy.android.e.exam.center.main.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.competition.CompetitionResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.exam.ExamResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.exam.custom.CustomExamResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.exercise.ExerciseResultFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 度量模块成绩页面Activity
 */
public class MeasureResultActivity extends BaseSingleFragmentActivity<BaseResultFragment> {
    /**
     * Only results with this request code are forwarded as the share-authorization event; all
     * others go only to the superclass.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;
    /**
     * These keys must stay identical to the bundle keys used in launch, or the fields restore as
     * null.
     */
    @Restore("MEASURE_MODEL_TYPE")
    private MeasureModuleType mMeasureModuleType;
    @Restore("RESULT_CONFIG")
    private ResultConfig mResultConfig;

    public MeasureResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void launch(Context context, MeasureModuleType measureModelType, ResultConfig resultConfig) {
        // A null config or an empty exam id only logs an error and returns, so the caller gets no
        // result page and no exception.
        if (resultConfig == null) {
            Ln.e("PrepareConfig is null.");
            return;
        }
        if (TextUtils.isEmpty(resultConfig.getExamId())) {
            Ln.e("examId is null.");
            return;
        }
        Intent intent = new Intent(context, MeasureResultActivity.class);
        Bundle bundle = new Bundle();
        // The module type may be null here; onCreateFragment then falls back to the exam result
        // fragment.
        bundle.putSerializable("MEASURE_MODEL_TYPE", measureModelType);
        bundle.putSerializable("RESULT_CONFIG", resultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected BaseResultFragment onCreateFragment() {
        BaseResultFragment baseResultFragment;
        // A missing module type gets the same exam result fragment as the default branch, so a
        // fragment is always created.
        if (mMeasureModuleType == null) {
            Ln.e("mExamConfig is null!");
            baseResultFragment = ExamResultFragment.newInstance(mResultConfig);
        } else {
            switch (mMeasureModuleType) {
                case COMPETITION:
                    baseResultFragment = CompetitionResultFragment.newInstance(mResultConfig);
                    break;
                case CUSTOM_EXAM:
                    baseResultFragment = CustomExamResultFragment.newInstance(mResultConfig);
                    break;
                case EXERCISE:
                    baseResultFragment = ExerciseResultFragment.newInstance(mResultConfig);
                    break;
                default:
                    baseResultFragment = ExamResultFragment.newInstance(mResultConfig);
            }
        }
        return baseResultFragment;
    }

    /**
     * 将分享授权的回调结果以事件形式转发出去
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_WEIBO_REQUEST_CODE) {
            // The event payload carries both codes and the raw result Intent, which may be null.
            MapScriptable<String, Object> map = new MapScriptable<String, Object>();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
        }
    }
}
