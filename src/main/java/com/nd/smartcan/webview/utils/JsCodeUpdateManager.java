/*
 * Keeps a lazily created singleton that downloads a JSON array of JS code snippets from a
 * configured URL and caches it for readers. Callers set the URL and interval, then call
 * beginCheckUpdate, which starts a background download only once the interval has passed.
 * getJsCodeData returns the array from the last successful download, or null before one finishes.
 */
package com.nd.smartcan.webview.utils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsCodeUpdateManager {
    private static final String TAG = "JsCodeUpdateManager";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static JsCodeUpdateManager mJsCodeUpdateManager;

    private String serverUrl = null;
    /**
     * Interval in minutes; with 0, any later call downloads again.
     */
    private int checkUpdateTime = 0;

    private long lastCheckTime = 0;
    JSONArray mJsonArray = null;

    /**
     * 设置更新url地址
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    private JsCodeUpdateManager() {
    }

    public static JsCodeUpdateManager getInstance() {
        if (mJsCodeUpdateManager == null) {
            synchronized (JsCodeUpdateManager.class) {
                if (mJsCodeUpdateManager == null) {
                    mJsCodeUpdateManager = new JsCodeUpdateManager();
                }
            }
        }
        return mJsCodeUpdateManager;
    }

    /**
     * 设置检查轮训间隔
     *
     * @param time 间隔分钟数
     */
    public void setCheckUpdateTime(int time) {
        checkUpdateTime = time;
    }

    /**
     * 开启JS代码轮询更新动作
     */
    public void beginCheckUpdate() {
        long currentTime = System.currentTimeMillis();
        // Minutes become milliseconds, e.g. 5 gives 300000; because lastCheckTime starts at 0, the
        // first call always passes.
        if ((currentTime - lastCheckTime) > (checkUpdateTime * 60 * 1000)) {
            Logger.d(TAG, "currentTime:" + currentTime + "  lastCheckTime:" + lastCheckTime);
            // The timestamp is stored before the thread starts, so a failed download still counts
            // as a check until the interval passes again.
            lastCheckTime = currentTime;
            getJsCodeFromServer();
            Logger.d(TAG, "距离上一次更新超过预定时间，开始更新JS代码");
        } else {
            Logger.d(TAG, "暂不检查更新,未超过检查更新时间间隔:" + checkUpdateTime + " min.");
        }
    }

    /**
     * 从服务器端获取JS代码片段数据
     */
    private void getJsCodeFromServer() {
        new Thread() {
            @Override
            public void run() {
                // The URL is read once inside the thread; if none was set the thread does nothing
                // and the cached array stays as it was.
                String updateServerUrl = serverUrl;
                if (updateServerUrl != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("_maf_no_authorization", true);// 不带授权信息请求

                    ClientResource cr = new ClientResource(updateServerUrl);
                    cr.setOptions(map);
                    String mJsonResult = null;
                    try {
                        mJsonResult = cr.get();
                        // A failed request or malformed body is only logged, leaving the previous
                        // array in place.
                        mJsonArray = new JSONArray(mJsonResult);
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                    } catch (JSONException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 获取到所有JS代码片段数据
     */
    public JSONArray getJsCodeData(){
        return mJsonArray;
    }
}
