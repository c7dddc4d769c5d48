/*
 * Process-wide download logger, used as an enum singleton, that reports download retries and retry
 * successes to the data collection service as JSON. init must be called first; until then both log
 * methods return without doing anything. Each report nests the request details, optional headers
 * converted by mapToJsonObject, and optional system info. The text is sent through
 * DataCollection.methodTracing under the "appfactoryfile" category and the IM_DOWNLOADER tag. Any
 * exception while building or sending is printed and swallowed, so a logging failure never reaches
 * the downloader.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.module_im.IMGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public enum CSDownloadLogger implements DownloaderLogger {

    INSTANCE;

    private static final String TAG = "IM_DOWNLOADER";

    private Context mContext;

    CSDownloadLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context context){
        // Keeping the application context rather than the caller's avoids holding an Activity
        // alive in this singleton.
        mContext=context.getApplicationContext();
    }

    @Override
    public void logRetry(String url, Map<String, String> header, Throwable throwable, int tryTimes) {
        if (mContext == null){
            return;
        }
        try {
            JSONObject errorObject = new JSONObject();

            JSONObject requestObj = new JSONObject();
            requestObj.put("url", url);
            JSONObject headersObj = mapToJsonObject(header);
            if (headersObj != null) {
                requestObj.put("headers", headersObj);
            }
            requestObj.put("try_times", tryTimes);
            requestObj.put("date",System.currentTimeMillis());
            requestObj.put("uid", IMGlobalVariable.getCurrentUid());

            errorObject.put("request", requestObj);

            // Log.getStackTraceString turns the throwable into its full trace text, including
            // chained causes.
            errorObject.put("error", Log.getStackTraceString(throwable));

            JSONObject sysObj = mapToJsonObject(EventUtil.getSysInfo(mContext));
            if (sysObj != null){
                errorObject.put("sysInfo", sysObj);
            }

            DataCollection.methodTracing(mContext, "appfactoryfile", TAG, errorObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    private JSONObject mapToJsonObject(@Nullable Map<String, ?> header) throws JSONException {
        if (header == null){
            return null;
        }
        JSONObject ret = new JSONObject();
        for (String key : header.keySet()){
            ret.put(key, header.get(key));
        }
        return ret;
    }

    @Override
    public void logRetrySuccess(String url, HashMap<String, String> headers, int tryTimes) {
        if (mContext == null){
            return;
        }
        try {
            JSONObject root = new JSONObject();
            JSONObject requestObj = new JSONObject();
            requestObj.put("url", url);
            JSONObject headersObj = mapToJsonObject(headers);
            if (headersObj != null) {
                requestObj.put("headers", headersObj);
            }
            requestObj.put("try_times", tryTimes);
            requestObj.put("lastStatus", "success");

            JSONObject sysObj = mapToJsonObject(EventUtil.getSysInfo(mContext));
            if (sysObj != null){
                root.put("sysInfo", sysObj);
            }

            root.put("request", requestObj);
            DataCollection.methodTracing(mContext, "appfactoryfile", TAG, root.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
