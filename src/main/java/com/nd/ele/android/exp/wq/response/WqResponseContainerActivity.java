/*
 * Hosts a single WqResponseContainerFragment in which wrong questions are answered. launch puts
 * the config in the Intent extras under the key the @Restore field reads, and onCreateFragment
 * hands that config to the fragment. The back key doesn't close the activity directly; it becomes
 * a bus event that the fragment handles.
 */
package com.nd.ele.android.exp.wq.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreSingleFragmentActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 错题答题容器 Activity
 */
public class WqResponseContainerActivity extends BaseCoreSingleFragmentActivity<WqResponseContainerFragment> {
    private static final String RESPONSE_CONTAINER_CONFIG = "response_container_config";
    @Restore(RESPONSE_CONTAINER_CONFIG)
    private WqResponseContainerConfig mResponseContainerConfig;

    public WqResponseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动容器 Activity
     * @param context 上下文
     * @param responseContainerConfig 错题答题容器配置信息
     */
    public static void launch(Context context, WqResponseContainerConfig responseContainerConfig) {
        // A null config is only logged, and launch returns without starting anything.
        if (responseContainerConfig == null) {
            ExpLog.e("WqResponseContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(context, WqResponseContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESPONSE_CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected WqResponseContainerFragment onCreateFragment() {
        // Passes the restored config on; the fragment stores it under the same key string.
        return WqResponseContainerFragment.newInstance(mResponseContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键点击
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
