/*
 * Forwards download manager callbacks to JS: each event becomes a JSON object with eventType and
 * url, plus whichever of current, total, path and httpCode apply, and that same object is passed
 * to notify on every registered INativeContext. DownloaderJsInterface creates one instance per
 * activity and registers it with the manager. It adds and removes contexts through the UUID keys
 * returned by addNativeContext. onComplete reads the download info again from the manager to
 * report final sizes and the file path.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.android.common.downloader.jswrapper.pojo.EventType;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS层下载监听器实现类
 *
 */

public class JsDownloadListener implements DownloadObserver.OnDownloadLisener {

    private Context mContext;
    private ArrayMap<String, INativeContext> mNativeContexts = new ArrayMap<>();
    private IDownloadManager mDownloadManager;

    public JsDownloadListener(Context context, IDownloadManager dm){
        // Only the application context is kept, so the listener holds no reference to the activity
        // context it was built with.
        mContext = context.getApplicationContext();
        mDownloadManager = dm;
    }

    @Override
    public void onPause(String url) {
        call(EventType.PAUSE, url, 0, 0, null, 0);
    }

    @Override
    public void onComplete(String url) {
        try {
            // The complete callback carries only the url, so sizes and file path are fetched here;
            // a null info sends no event at all.
            IDownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mContext, BaseDownloadInfo.class, url);
            if(downloadInfo != null) {
                call(EventType.COMPLETE, url, downloadInfo.getCurrentSize(), downloadInfo.getTotalSize(), downloadInfo.getFilePath(), 0);
            }
        } catch (IllegalAccessException e) {
            // A reflection failure in the lookup is not tied to one caller, so every registered
            // context is failed.
            e.printStackTrace();
            for (Map.Entry<String, INativeContext> uuidiNativeContextEntry : mNativeContexts.entrySet()) {
                uuidiNativeContextEntry.getValue().fail("Native Error");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            for (Map.Entry<String, INativeContext> uuidiNativeContextEntry : mNativeContexts.entrySet()) {
                uuidiNativeContextEntry.getValue().fail("Native Error");
            }
        }
    }

    @Override
    public void onProgress(String url, long current, long progress) {
        // The third value is sent as the total field.
        call(EventType.PROGRESS, url, current, progress, null, 0);
    }

    @Override
    public void onCancel(String url) {
        call(EventType.CANCEL, url, 0, 0, null, 0);
    }

    @Override
    public void onError(String url, int httpCode) {
        call(EventType.ERROR, url, 0, 0, null, httpCode);
    }

    private void call(EventType eventType, @NonNull String url, long current, long total, @Nullable String path, int httpCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventType", eventType.toString());
            jsonObject.put("url", url);

            // Zero values are omitted, so pause and cancel events carry no current or total. For
            // example, onError(url, 404) sends only eventType, url and httpCode, since a null path
            // puts no path key.
            if (current != 0) {
                jsonObject.put("current", current);
            }

            if (total != 0) {
                jsonObject.put("total", total);
            }

            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("path", path);
            }

            if (httpCode != 0) {
                jsonObject.put("httpCode", httpCode);
            }

            // Every registered context receives the same JSONObject instance.
            for (Map.Entry<String, INativeContext> uuidiNativeContextEntry : mNativeContexts.entrySet()) {
                uuidiNativeContextEntry.getValue().notify(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            for (Map.Entry<String, INativeContext> uuidiNativeContextEntry : mNativeContexts.entrySet()) {
                uuidiNativeContextEntry.getValue().fail("Json Error");
            }
        }
    }

    public String addNativeContext(INativeContext nativeContext) {
        // A random UUID gives each registration its own key, even when the same context registers
        // twice.
        String key = UUID.randomUUID().toString();
        mNativeContexts.put(key,nativeContext);
        return key;
    }

    public INativeContext removeNativeContext(String key) {
        return mNativeContexts.remove(key);
    }
}
