/*
 * Estimates the server clock from the last server timestamp, in seconds, and the local millisecond
 * time at which it arrived. setServerTime records that pair both in memory and in
 * SharedPreferences. When the in-memory value is still zero, as after a process restart,
 * computeServerTime falls back to the stored pair. computeUniqueTime builds on computeServerTime.
 * setServerTime and computeServerTime are synchronized on the shared instance, so
 * computeServerTime never reads a half-written pair.
 */
package com.nd.android.coresdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * IM 服务器时间工具类
 */
public class IMServerTimeUtil {
    /**
     * Eagerly created shared instance handed out by getInstance.
     */
    private static IMServerTimeUtil mInstance = new IMServerTimeUtil();

    private long serverTime = 0;
    private long startUpdateTime;

    public IMServerTimeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static IMServerTimeUtil getInstance() {
        return mInstance;
    }

    /**
     * 每次发消息时需要从服务器获取当前时间，更新服务器时间，同时更新手机端收到服务器时点的时间
     * 
     * @param serverTime
     *            服务器时间
     */
    public synchronized void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // Local wall-clock milliseconds at the moment the server time was received; elapsed time
        // is measured from here.
        this.startUpdateTime = System.currentTimeMillis();
        Log.v("DEBUG", "serverTime:" + this.serverTime);
        Log.v("DEBUG", "mStartUpdateTime:" + this.startUpdateTime);

        final String SP_NAME_SERVER_TIME = "serverTimeSp";
        final String SERVER_TIME_KEY = "serverTimekey";
        final String START_UPDATE_TIME = "StartUpdateTimeKey";

        // 将服务器同步的时间保存到spb，用来防止进程被回收，后其他线程调用时，时间错乱
        SharedPreferences sp = IMSDKGlobalVariable.getContext().getSharedPreferences(SP_NAME_SERVER_TIME,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(SERVER_TIME_KEY, this.serverTime);
        editor.putLong(START_UPDATE_TIME, this.startUpdateTime);
        // apply writes in the background, but the in-memory pair above is already updated for
        // readers in this process.
        editor.apply();
    }

    /**
     * 根据之前收到的服务器时间以及此时App运行的时间间隔，二者计算出当前服务器时间
     * 
     * @return 当前服务器时间，单位为秒
     */
    public synchronized long computeServerTime() {

        long standardTime = serverTime;

        if (serverTime == 0) {

            final String SP_NAME_SERVER_TIME = "serverTimeSp";
            final String SERVER_TIME_KEY = "serverTimekey";
            final String START_UPDATE_TIME = "StartUpdateTimeKey";
            // 如果serverTime==0 表示由于进程被回收，尝试从SharedPreferences来恢复值
            SharedPreferences sp = IMSDKGlobalVariable.getContext().getSharedPreferences(SP_NAME_SERVER_TIME,
                            Context.MODE_PRIVATE);
            // With no stored pair, both defaults are "now", so elapsed time is about zero and the
            // result equals local time in seconds.
            standardTime = sp.getLong(SERVER_TIME_KEY, System.currentTimeMillis() / 1000l);
            startUpdateTime = sp.getLong(START_UPDATE_TIME, System.currentTimeMillis());
            Log.v("DEBUG", "standardTime2:" + standardTime);
            Log.v("DEBUG", "mStartUpdatetime2:" + startUpdateTime);
        }

        // Example: server time 1000 s is recorded when the local clock reads 50,000 ms. At 53,500
        // ms, diffTime is 3,500 and the result is 1000 + 3 = 1003 s, because integer division
        // drops the partial second.
        long diffTime = System.currentTimeMillis() - startUpdateTime;

        return standardTime + (diffTime / 1000);
    }

    /**
     * 计算当前时间加时间戳后的唯一时间戳
     *
     * @return 当前唯一时间戳
     */
    public long computeUniqueTime() {
        long serverTime = computeServerTime();
        // 服务器秒数移到高32位
        serverTime = serverTime << 32;

        // 服务器时间换算成毫秒
        long startUpdateTimeMs = this.serverTime * 1000;
        // A zero result here means no server time has been set in this process, so the local
        // receive time is used as the base instead.
        if (startUpdateTimeMs == 0){
            // 此时startUpdateTimeMs为0，说明在本次进程启动后，尚未能获取服务器时间，所以先使用本地系统时间
            startUpdateTimeMs = startUpdateTime;
        }
        // mAppRunTime单位为毫秒
        long mAppRunTime = System.currentTimeMillis() - startUpdateTimeMs;
        // The server seconds occupy the high 32 bits, and the millisecond difference computed
        // above is added into the low bits.
        return serverTime + mAppRunTime;
    }
}
