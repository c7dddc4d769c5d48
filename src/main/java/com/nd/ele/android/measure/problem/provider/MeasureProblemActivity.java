package com.nd.ele.android.measure.problem.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.base.BasePbmSingleFragmentActivity;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.container.analyse.AnalyseContainerFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.response.ResponseContainerBarrierFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.response.ResponseContainerFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;

/**
 * The problem page of a QTI paper: its container answers it (a barrier level's container for a
 * level passed) or analyses it, as the configuration's response type says. The device's back key
 * goes to the container.
 */
public class MeasureProblemActivity extends BasePbmSingleFragmentActivity<BasePbmFragment> {

    @Restore("MEASURE_PROBLEM_CONFIG")
    private MeasureProblemConfig mMeasureProblemConfig;

    public static void launch(Context context, MeasureProblemConfig measureProblemConfig) {
        Intent intent = new Intent(context, MeasureProblemActivity.class);
        intent.putExtra("MEASURE_PROBLEM_CONFIG", measureProblemConfig);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePbmFragment onCreateFragment() {
        MeasureResponseType responseType = mMeasureProblemConfig.getMeasureResponseType();
        if (responseType == MeasureResponseType.ALL_ANALYSE) {
            return AnalyseContainerFragment.newInstance(mMeasureProblemConfig);
        } else if (responseType == MeasureResponseType.PASS_BARRIER) {
            return ResponseContainerBarrierFragment.newInstance(mMeasureProblemConfig);
        }
        return ResponseContainerFragment.newInstance(mMeasureProblemConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        EventBus.postEvent("ele.measure.problem.CONTAINER_DEVICE_BACK_PRESS");
    }
}
