/*
 * Opens the course exercise-practice screen for one configuration. launch puts the
 * ExCourseBrushContainerConfig into the intent extras under CONTAINER_CONFIG. onCreateFragment
 * passes the config held in the @Restore field with that key on to ExCourseBrushContainerFragment.
 * The back key does not close the activity directly: it is posted on the EventBus as
 * "ele.exp.core.ON_BACK_PRESS", so the fragment decides whether to show an exit dialog or to
 * finish.
 */
package com.nd.ele.android.exp.container.vp.exercise.brush;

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
 * 课程刷题容器
 */
public class ExCourseBrushContainerActivity extends ContainerBaseSingleActivity<ExCourseBrushContainerFragment> {

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private ExCourseBrushContainerConfig mContainerConfig;

    public ExCourseBrushContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动课程刷题容器
     *
     * @param context
     * @param brushContainerConfig 容器配置
     */
    public static void launch(Context context, ExCourseBrushContainerConfig brushContainerConfig) {
        // A null config logs an error and returns without starting anything, and the caller gets
        // no other signal.
        if (brushContainerConfig == null) {
            ExpLog.e("ExpResponseContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(context, ExCourseBrushContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTAINER_CONFIG, brushContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ExCourseBrushContainerFragment onCreateFragment() {
        // The fragment reads the config only when it is created, and newInstance stores it in the
        // fragment's own arguments.
        return ExCourseBrushContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Returning true consumes the back key, so the default handling that would finish the
            // activity does not run. The fragment's ON_BACK_PRESS receiver then chooses between
            // the exit dialog and finish().
            case KeyEvent.KEYCODE_BACK: {
                EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
                result = true;
                break;
            }
            // Every other key goes to the default handling.
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
