/*
 * Starts the core service when the system reports boot completed, user present or a ringer mode
 * change. Every other broadcast is only logged, and a null context or intent is ignored.
 */
package com.nd.sdp.im.transportlayer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

/**
 * 消息系统的 (注册了系统带动和恢复)
 *
 */
public class TransportReceiver extends BroadcastReceiver {

    public TransportReceiver() {
        super();
    }

    /**
     *
     * 接收到系统广播（启动，解锁屏，响铃模式设置）启动消息服务
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || context == null) {
            return;
        }

        TransportLogUtils.I(intent.getAction() + " Received");


        // All three actions lead to the same CoreService.start call.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
            || Intent.ACTION_USER_PRESENT.equals(intent.getAction())
            || AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {

            TransportLogUtils.I(intent.getAction() + " Received");

            CoreService.start(context);
        }

    }
}
