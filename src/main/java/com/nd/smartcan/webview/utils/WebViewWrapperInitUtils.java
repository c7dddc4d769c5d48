/*
 * Decides at start-up whether WebView caching may be enabled on this device by checking its brand
 * and model against a JSON blacklist bundled in the app assets. init stores the result in the
 * public static flags. The Context overload opens the asset and passes its stream, with
 * Build.BRAND and Build.MODEL, to the stream overload, which reads it into a string and walks the
 * entries. Any missing input or JSON error yields false, so caching stays off.
 */
package com.nd.smartcan.webview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewWrapperInitUtils {
    private static String TAG = WebViewWrapperInitUtils.class.getName();
    private static String BRAND = "brand";
    private static String MODEL = "model";
    private static String VALUE = "value";
    private static String IS_ALL_EXCLUDED = "isAllExcluded";

    /**
     * Both flags are written only by init; isCacheShouldOpen holds its last result.
     */
    public static boolean isInit = false;
    public static boolean isCacheShouldOpen = false;

    public WebViewWrapperInitUtils() {
    }

    /**
     * 初始化WebViewWrapper
     */
    public synchronized static boolean init(Context context) {
        isInit = true;
        isCacheShouldOpen = isCacheShouldOpen(context);
        return isCacheShouldOpen;
    }

    /**
     * 判断当前手机的品牌和型号是否被配置到cacheBlackList文件中，如果是，表示不开启webView缓存功能，如果没有配置，则表示开启webView缓存功能
     */
    public static boolean isCacheShouldOpen(Context context) {
        Logger.d(TAG, "当前品牌是：" + Build.BRAND + " 当前型号是： " + Build.MODEL);
        InputStream inputStream = getCacheBlackList(context);
        return isCacheShouldOpen(inputStream, Build.BRAND, Build.MODEL);
    }

    /**
     * param from json
     *             isCacheShouldOpen (false,close)
     */
    public static boolean isCacheShouldOpen(InputStream content, final String brand, final String model) {
        // A missing asset, brand or model counts as not allowed, so caching stays closed.
        if (content == null || brand == null || model == null) {
            Logger.w(TAG, "inputStream or brand or model is null!");
            return false;
        }

        String strContent = convertStreamToString(content);
        JSONArray cacheBlackList;
        try {
            cacheBlackList = new JSONArray(strContent);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.w(TAG, "cacheBlackList 不为json文件，转换失败！");
            return false;
        }

        JSONObject brandJson;
        int size = cacheBlackList.length();
        // Each entry is expected to have brand, isAllExcluded and a model array of objects with
        // value; e.g. {brand:X, isAllExcluded:false, model:[{value:Y}]} blocks only model Y of
        // brand X.
        for (int i = 0; i < size; i++) {
            try {
                brandJson = cacheBlackList.getJSONObject(i);
                if (brandJson.getString(BRAND).equals(brand)) {
                    // A true isAllExcluded blocks every model of the brand before the model list
                    // is read.
                    if (brandJson.getBoolean(IS_ALL_EXCLUDED)) {
                        Logger.w(TAG, "该品牌 " + brand + "的手机，全部被禁止开启WebView缓存！");
                        return false;
                    }
                    JSONArray models = brandJson.getJSONArray(MODEL);
                    int modelSize = models.length();
                    JSONObject modelJson;
                    for (int j = 0; j < modelSize; j++) {
                        modelJson = models.getJSONObject(j);
                        if (modelJson.getString(VALUE).equals(model)) {
                            Logger.w(TAG, "该品牌 " + brand + "的" + model + "手机，被禁止开启WebView缓存！");
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.w(TAG, "json 转换失败！");
                return false;
            }

        }
        Logger.w(TAG, "该品牌 " + brand + "的" + model + "手机，允许开启WebView缓存！");
        // Reached only when no entry matched, including when the array is empty.
        return true;
    }


    public static String convertStreamToString(InputStream is) {
        // Reads with the platform default charset and joins lines with no separator between them.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 获取手机品牌型号黑名单JSON文件
     */

    public static InputStream getCacheBlackList(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("cacheBlackList.json");
        } catch (IOException e) {
            Logger.e(TAG, "get CacheBlackList.json fail: " + e.getMessage());
            return null;
        }
        // The caller owns the returned stream; convertStreamToString closes it after reading.
        return new BufferedInputStream(is);
    }

}
