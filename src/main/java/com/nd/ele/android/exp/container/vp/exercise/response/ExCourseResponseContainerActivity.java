/*
 * Hosts the answering screen. launch puts an ExCourseResponseContainerConfig into the intent
 * extras, the @Restore field receives it under the same key, and onCreateFragment passes it to
 * ExCourseResponseContainerFragment. Presses of the back key are consumed and rebroadcast as
 * ON_BACK_PRESS, so the fragment can ask about submitting instead of the screen simply closing.
 */
package com.nd.ele.android.exp.container.vp.exercise.response;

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
 * 答题容器
 */
public class ExCourseResponseContainerActivity extends ContainerBaseSingleActivity<ExCourseResponseContainerFragment> {

    /*容器配置*/
    /*Container Config*/
    private final static String CONTAINER_CONFIG = "container_config";

    /**
     * Filled from the extra that launch writes under CONTAINER_CONFIG; onCreateFragment passes it
     * on unchanged.
     */
    @Restore(CONTAINER_CONFIG)
    private ExCourseResponseContainerConfig mContainerConfig;

    public ExCourseResponseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动答题容器
     *
     * @param activity                源Activity
     * @param responseContainerConfig ExCourseResponseContainerConfig
     */
    public static void launch(Context activity, ExCourseResponseContainerConfig responseContainerConfig) {
        // A null config is logged and the call returns without starting the activity.
        if (responseContainerConfig == null) {
            ExpLog.e("ExpResponseContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(activity, ExCourseResponseContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected ExCourseResponseContainerFragment onCreateFragment() {
        return ExCourseResponseContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 拦截返回键回退事件, 发送返回事件交由容器处理
     *
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean finish;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back here. The fragment's receiver then either asks
                // whether to submit or finishes the activity, depending on whether the paper has
                // loaded.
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
