/*
 * Hosts an EvaMemoryContainerFragment for one session. launch packs the config into the intent
 * extras under CONTAINER_CONFIG, the same key named on mContainerConfig's @Restore annotation, and
 * onCreateFragment passes that config on to the fragment. The back key is turned into an
 * ON_BACK_PRESS bus event instead of closing the activity, leaving the fragment to choose between
 * submitting and finishing.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseSingleActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

public class EvaMemoryContainerActivity extends ContainerBaseSingleActivity<EvaMemoryContainerFragment> {

    private static final String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private EvaMemoryContainerConfig mContainerConfig;

    public EvaMemoryContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 主界面入口
     *
     * @param context 上下文
     * @param responseContainerConfig 容器配置
     */
    public static void launch(Context context, EvaMemoryContainerConfig responseContainerConfig) {
        // A null config is logged and nothing is started, so no screen opens without a session.
        if (responseContainerConfig == null) {
            ExpLog.e("EvaMemoryContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }

        Intent intent = new Intent(context, EvaMemoryContainerActivity.class);
        Bundle bundle = new Bundle();
        // Stored as Serializable, which EvaMemoryContainerConfig implements.
        bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected EvaMemoryContainerFragment onCreateFragment() {
        // Relies on mContainerConfig having been restored from the extras before the base class
        // asks for the fragment.
        return EvaMemoryContainerFragment.newInstance(mContainerConfig);
    }

    /**
     * Left empty: the only content is the fragment supplied by onCreateFragment.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run; all
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
