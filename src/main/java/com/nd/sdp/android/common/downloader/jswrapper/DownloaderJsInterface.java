/*
 * Exposes the download manager to JS pages: start, cancel, pause, get and batchGet read fields
 * from the JSON argument, pass them to the injected IDownloadManager, and answer through the
 * INativeContext with success, fail or notify. register and unregister share a map from activity
 * hashCode to a JsDownloadListener. Each activity therefore gets one listener registered with the
 * manager, and each register call adds its own context to it under a fresh callbackId. Paths cross
 * the boundary through IFileStragedy: start turns the page's path into an absolute directory, and
 * info2Json turns stored file paths back into relative ones. The constructor's injection must run
 * before any JS method, since every method uses the injected fields.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloader模块在JS层的接入
 *
 */
public class DownloaderJsInterface implements IJsModule {

    /**
     * Returned by getEntryName as this module's entry name.
     */
    private static final String MODULE_NAME = "Downloader,sdp.downloader";

    @Inject
    IDownloadManager mJsDownloadManager;
    @Inject
    IFileStragedy mFileStragedy;
    /**
     * Keyed by the activity's hashCode; holds the single listener shared by every register call
     * from that activity until its decor view detaches.
     */
    private ArrayMap<Integer, JsDownloadListener> mViewJsDownloadListenerArrayMap = new ArrayMap<>();

    public DownloaderJsInterface(DownloaderJIComponent component) {
        // Fills mJsDownloadManager and mFileStragedy; nothing else in this class assigns them.
        component.inject(this);
    }

    /**
     * 开始下载
     *
     */
    @JsMethod(sync = false)
    public void start(INativeContext nativeContext, JSONObject json) {

        String fileName = json.optString("filename");
        String path = json.optString("path");
        String url = json.optString("url");
        String session = json.optString("session");
        String md5 = json.optString("md5");

        boolean notify = json.optBoolean("notify");

        // Turns the page-supplied directory into an absolute path, which both the filename check
        // and parentDirPath below use.
        String absolutePath = mFileStragedy.getAbsolutePath(nativeContext,path);

        // The containment check runs only when both filename and directory are non-empty;
        // otherwise the options are built from the values as given. A name such as "../x" that
        // resolves outside the directory is rejected before any download starts.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(absolutePath)
                && !isInsideDir(absolutePath, fileName)) {
            nativeContext.fail("Invalid filename");
            return;
        }

        // The session value is attached as a URL parameter, and the notification bar is turned off
        // for downloads started here.
        DownloadOptions downloadOptions = new DownloadOptionsBuilder()
                .fileName(fileName)
                .parentDirPath(absolutePath)
                .needNotificationBar(false)
                .urlParam("session", session)
                .build();

        mJsDownloadManager.start(nativeContext.getContext(), url, md5, downloadOptions);
    }

    /**
     * 注册下载监听器
     *
     */
    @JsMethod(sync = false)
    public void register(final INativeContext nativeContext, JSONObject json) {
        Activity activity = (Activity) nativeContext.getActivity().getContext();
        View decorView = activity.getWindow().getDecorView();
        JsDownloadListener jsDownloadListener;
        // Only the first register call for an activity creates a listener and registers it with
        // the manager; later calls reuse it, so the manager delivers each event once per activity
        // listener rather than once per call.
        if (mViewJsDownloadListenerArrayMap.containsKey(activity.hashCode())) {
            jsDownloadListener = mViewJsDownloadListenerArrayMap.get(activity.hashCode());
        } else {
            jsDownloadListener = new JsDownloadListener(nativeContext.getContext(), mJsDownloadManager);
            mViewJsDownloadListenerArrayMap.put(activity.hashCode(), jsDownloadListener);
            mJsDownloadManager.registerDownloadListener(nativeContext.getContext(), jsDownloadListener);
        }
        // The returned UUID is the callbackId that unregister needs in order to remove this
        // context again.
        String key = jsDownloadListener.addNativeContext(nativeContext);
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the decor view detaches, the listener is unregistered from the manager and
                // removed from the map. The next register call for the same activity hashCode
                // creates and registers a new one.
                JsDownloadListener jsDownloadListener = mViewJsDownloadListenerArrayMap.remove(activity.hashCode());
                if (jsDownloadListener != null) {
                    mJsDownloadManager.unregisterDownloadListener(jsDownloadListener);
                }
            }
        });
        // The callbackId is delivered as a notify event with eventType "register", the same
        // channel that later carries the listener's download events.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventType", "register");
            jsonObject.put("callbackId", key);
            nativeContext.notify(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            nativeContext.fail("Native Error");
        }
    }

    /**
     * 取消注册下载监听器
     */
    @JsMethod(sync = false)
    public void unregister(final INativeContext nativeContext, JSONObject json) {
        // Without a JSON argument nothing is removed and no reply is sent.
        if (json == null) {
            return;
        }
        String callbackId = json.optString("callbackId");
        Activity activity = (Activity) nativeContext.getActivity().getContext();
        JsDownloadListener jsDownloadListener = mViewJsDownloadListenerArrayMap.get(activity.hashCode());

        // No listener means the activity never registered or its decor view already detached, so
        // there is nothing to remove.
        if (jsDownloadListener != null) {
            jsDownloadListener.removeNativeContext(callbackId);
        }
    }

    /**
     * 取消下载
     */
    @JsMethod(sync = false)
    public void cancel(final INativeContext nativeContext, JSONObject json) {
        String url = json.optString("url");
        mJsDownloadManager.cancel(nativeContext.getContext(), url);
    }

    /**
     * 暂停下载
     */
    @JsMethod(sync = false)
    public void pause(final INativeContext nativeContext, JSONObject json) {
        String url = json.optString("url");
        mJsDownloadManager.pause(nativeContext.getContext(), url);
    }

    /**
     * 获取下载信息
     */
    @JsMethod(sync = false)
    public void get(final INativeContext nativeContext, JSONObject json) {
        String url = json.optString("url");

        try {
            IDownloadInfo downloadInfo = mJsDownloadManager.getDownloadInfo(nativeContext.getContext(), BaseDownloadInfo.class, url);
            // A null info is reported to the page as a failure rather than as empty data.
            if (downloadInfo == null) {
                nativeContext.fail("Get DownloadInfo fail");
                return;
            }

            JSONObject jsonObject = info2Json(nativeContext, downloadInfo);

            JSONObject result = new JSONObject();
            result.put("data",jsonObject);
            nativeContext.success(result);
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        }
    }

    /**
     * 批量获取下载信息
     */
    @JsMethod(sync = false)
    public void batchGet(final INativeContext nativeContext, JSONObject json)
    {
        try {
            JSONArray urls = json.optJSONArray("urls");
            // A missing or empty urls array returns an empty result.
            if(urls == null || urls.length() <= 0)
            {
                JSONObject emptyResult = new JSONObject();
                emptyResult.put("datas", new JSONArray());
                nativeContext.success(emptyResult);
                return;
            }

            // Copies the JSON array into a String[], calling toString on each element, for the
            // single batch lookup.
            String[] urlsArr = new String[urls.length()];
            for(int i = 0;i < urls .length();i++)
            {
                urlsArr[i] = urls.opt(i).toString();
            }
            ArrayMap<String,IDownloadInfo> downloadInfoArrayMap = mJsDownloadManager.getDownloadInfos(nativeContext.getContext(), BaseDownloadInfo.class, urlsArr);
            JSONArray resultArray = new JSONArray();
            // Walks the input order rather than the map, so results follow the request order; urls
            // with no info are left out, so datas can be shorter than urls.
            for(String url : urlsArr)
            {
                IDownloadInfo downloadInfo = downloadInfoArrayMap.get(url);
                if(downloadInfo != null)
                {
                    JSONObject jsonObject = info2Json(nativeContext, downloadInfo);
                    resultArray.put(jsonObject);
                }
            }

            JSONObject result = new JSONObject();
            result.put("datas",resultArray);
            nativeContext.success(result);
        } catch (IllegalAccessException | JSONException | InstantiationException e) {
            e.printStackTrace();
            nativeContext.fail("Get DownloadInfo fail");
        }

    }

    /**
     * Canonicalises both paths so ".." and symlinks are resolved, then checks the prefix with a
     * trailing separator. Example: dir /data/app and name ../x give /data/x, which lacks
     * /data/app/ and returns false; the separator also stops /data/app2/x from passing as inside
     * /data/app. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @NonNull
    private JSONObject info2Json(INativeContext nativeContext, IDownloadInfo downloadInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", downloadInfo.getUrl());
        jsonObject.put("current", downloadInfo.getCurrentSize());
        jsonObject.put("total", downloadInfo.getTotalSize());
        // complete needs both the FINISHED state and a file still on disk, so a finished download
        // whose file was deleted reports false.
        jsonObject.put("complete", downloadInfo.getState() == State.FINISHED && mFileStragedy.fileExits(downloadInfo.getFilePath()));
        // The stored absolute path is mapped back through mFileStragedy to a relative path for the
        // page.
        String relativePath = mFileStragedy.getRelativePath(nativeContext,downloadInfo.getFilePath());
        jsonObject.put("path", relativePath);
        return jsonObject;
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

}
