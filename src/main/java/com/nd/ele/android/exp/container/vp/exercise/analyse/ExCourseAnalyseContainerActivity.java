/*
 * Hosts the course exercise answer-analysis screen. launch packs the config into the intent extras
 * under "container_config", the @Restore field is filled from that key, and onCreateFragment hands
 * the same config to the container fragment. afterCreate reports an analytics view using the
 * config's session id. The Back key becomes an ON_BACK_PRESS bus event instead of default
 * handling, so the fragment that receives it decides when to finish.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseSingleActivity;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 核心播放器容器activity
 */
public class ExCourseAnalyseContainerActivity extends ContainerBaseSingleActivity<ExCourseAnalyseContainerFragment>{

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private ExCourseAnalyseContainerConfig mContainerConfig;

    public ExCourseAnalyseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动ExCourseAnalyseContainerActivity
     */
    public static void launch(Context context, ExCourseAnalyseContainerConfig responseContainerConfig) {
        // A null config only logs and starts nothing, so the activity never opens without the data
        // that afterCreate dereferences.
        if (responseContainerConfig == null) {
            ExpLog.e("ExpResponseContainerActivity#launch()", "responseContainerConfig is null.");
        } else {
            Intent intent = new Intent(context, ExCourseAnalyseContainerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected ExCourseAnalyseContainerFragment onCreateFragment() {
        return ExCourseAnalyseContainerFragment.newInstance(mContainerConfig);
    }


    @Override
    protected void afterCreate(Bundle bundle) {
        // Relies on mContainerConfig already being restored from the extras; a null here would
        // throw.
        ExamPlayerAnalyticsUtil.viewRightAnswer(mContainerConfig.getSessionId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handle = false;
        // Back is consumed (returns true) and the fragment's ON_BACK_PRESS receiver calls finish;
        // every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }

        return handle;
    }
}
