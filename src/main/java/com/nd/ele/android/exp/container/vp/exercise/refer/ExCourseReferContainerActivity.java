/*
 * Hosts the answer-analysis screen. launch packs an ExCourseReferContainerConfig into the intent
 * extras, the @Restore field receives it under the same key, and onCreateFragment hands it to
 * ExCourseReferContainerFragment. The back key is not handled here: it is rebroadcast as an
 * ON_BACK_PRESS event on the EventBus, so the fragment's receiver decides what happens.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseSingleActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 答案解析容器
 */
public class ExCourseReferContainerActivity extends ContainerBaseSingleActivity<ExCourseReferContainerFragment> {

    private final static String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private ExCourseReferContainerConfig mContainerConfig;

    public ExCourseReferContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动答案解析容器
     *
     * @param activity             源Activity
     * @param checkContainerConfig ExCourseReferContainerConfig
     */
    public static void launch(Context activity, ExCourseReferContainerConfig checkContainerConfig) {
        // A null config is logged and the method returns without starting anything, so this
        // activity is never started through launch without a config.
        if (checkContainerConfig == null) {
            ExpLog.e("ExpResponseContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(activity, ExCourseReferContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTAINER_CONFIG, checkContainerConfig);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected ExCourseReferContainerFragment onCreateFragment() {
        return ExCourseReferContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 拦截返回键回退事件, 发送返回事件交由容器处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean finish;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the activity does not close on back by
                // itself; the fragment's ON_BACK_PRESS receiver finishes it instead.
                EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
                finish = true;
                break;
            default:
                finish = super.onKeyDown(keyCode, event);
                break;
        }
        return finish;
    }
}
