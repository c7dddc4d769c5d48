/*
 * Enum singleton that drives the device vibrator: the Vibrator service is fetched lazily from the
 * first Context passed to startVibrate and cached, then reused by stopVibrate and release.
 */
package com.nd.sdp.livepush.core.base;

import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;

/**
 * Object: ToneUtils
 * Description: 音效控制
 */

public enum  ToneUtils {
    instance;

    private static String TAG = "ToneUtils";
    private Vibrator vibrator;
    /**
     * 初始化震动服务
     */
    private void initVibratorEngine(Context ctx){
        // Only the first lookup is cached; later contexts are ignored.
        if (vibrator == null){
            vibrator = (Vibrator) ctx.getSystemService(Service.VIBRATOR_SERVICE);
        }
    }

    /**
     * 震动一秒
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void startVibrate(Context ctx){
        initVibratorEngine(ctx);
        // getSystemService can return null, in which case vibrating is skipped.
        if (vibrator == null ) return;
        //检查有无震动设备，没有则忽略改功能
        if (!vibrator.hasVibrator() || !vibrator.hasVibrator()) {
            return;
        }
        vibrator.vibrate(1 * 1000);

    }

    /**
     * 取消震动
     */
    public void stopVibrate(){
        // Before any startVibrate the vibrator is still null, so cancelling does nothing.
        if (vibrator != null){
            vibrator.cancel();
        }
    }

    public synchronized void release(){
        stopVibrate();
    }
}
