/*
 * Builds the update-check URL from the configured host, package name, app version code and user
 * id. It then fetches an index JSON and follows its cs_url through SecurityUtils.loadJson to an
 * array of component descriptors, mapping each one into a LightVersionInfo. A second stage,
 * setFileUrlAndMd5, resolves one version info's versionUrl into a zip download URL and its
 * md5FileRSA value. The list fetch throws its checked exceptions to the caller, while the per-item
 * helpers log failures and return null or false.
 */
package com.nd.smartcan.appfactory.script.hotfix.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LightUpdateServiceHelper {

    private static final String UPDATE_SERVER_URL = "/v0.1/app/%s/android/%d/coms?userId=%d";

    public LightUpdateServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For example, host "H", package "a.b", version code 12 and uid 34 give
     * "H/v0.1/app/a.b/android/12/coms?userId=34". Returns null if the package info lookup fails.
     */
    public static String getUpdateServerUrl(Context context, long uid) {
        String updateHost = AppFactory.instance().getConfigManager().getEnvironment("lite_app_host");

        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            return updateHost + String.format(UPDATE_SERVER_URL, packageName, versionCode, uid);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从服务端获取更新json
     * @return
     */
    public static List<LightVersionInfo> getVersionInfoFromServer(Context context) throws JSONException, IOException, ResourceException {
        // The uid comes from AppFactory.instance().getUid(), not from any uid carried by the
        // service intent.
        String updateServerUrl = getUpdateServerUrl(context, AppFactory.instance().getUid());
        return getVersionInfoFromServer(updateServerUrl);
    }

    /**
     * 从服务端获取更新json
     * @return
     */
    public static List<LightVersionInfo> getVersionInfoFromServer(String updateServerUrl) throws JSONException, IOException, ResourceException {
        //更新json信息模型
        List<LightVersionInfo> infos = new ArrayList<LightVersionInfo>();
        // A null or empty URL yields an empty list rather than null, and the service treats that
        // as a failed fetch.
        if(!TextUtils.isEmpty(updateServerUrl)) {
            //MAF属性代表不需要添加认证信息
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("_maf_no_authorization", true);

            //请求总更新文件
            ClientResource cr = new ClientResource(updateServerUrl);
            cr.setOptions(options);
            // A server error surfaces as ResourceException, and a missing cs_url key as
            // JSONException, from getString.
            String strRequestFileUrlJson = cr.get();
            JSONObject jsonRequestFileUrl = new JSONObject(strRequestFileUrlJson);
            String strQuestFileUrl = jsonRequestFileUrl.getString("cs_url");
            String strJson = SecurityUtils.loadJson(strQuestFileUrl);
            JSONArray jsonArray = new JSONArray(strJson);
            // Walks the array from the last element to the first, so the list is reversed. For
            // example, descriptors [A, B, C] become [C, B, A]. Any descriptor missing one of the
            // required keys throws JSONException and discards the whole list.
            for(int i = jsonArray.length(); i > 0; i--) {
                LightVersionInfo info = new LightVersionInfo();
                JSONObject jsonmodules = jsonArray.getJSONObject(i - 1);
                //生成comid
                String comIdNameSpace = jsonmodules.getString("namespace");
                String comIdBizName = jsonmodules.getString("bizName");
                info.setComponentId(ProtocolUtils.getComId(comIdNameSpace, comIdBizName));
                info.setVersionType(jsonmodules.getString("version"));
                info.setType(jsonmodules.getString("componentType"));
                info.setHost(jsonmodules.getString("host"));
                info.setUpdateTime(jsonmodules.getLong("updateTime"));
                info.setVersionUrl(jsonmodules.getString("versionUrl"));
                infos.add(info);
            }
        }
        return infos;
    }

    /***
     * 连接URL，获取对应资源或信息（zip为具体产品的下载连接，md5FileRSA为产品的md5）
     *
     */
    @Nullable
    public static JSONObject getServiceNotAuthInfo(@NonNull String url) {
        // Returns null for a blank URL, for a blank response, and for any exception during loading
        // or parsing. Exceptions are logged, not rethrown.
        JSONObject jsonObject = null;
        if(url == null || url.trim().isEmpty()) {
            return jsonObject;
        }

        String strJson = null;
        try {
            strJson = SecurityUtils.loadJson(url);
            if(strJson == null || strJson.trim().isEmpty()) {
                return jsonObject;
            }
            jsonObject = new JSONObject(strJson);
        } catch(Exception e) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 " + e.getMessage());
        }
        return jsonObject;
    }

    /***
     * 通过versionUrl获取zip文件下载的url以及md5的内容
     * @param item
     * @return
     */
    public static boolean setFileUrlAndMd5(@NonNull LightVersionInfo item) {
        // Returns true only when the versionUrl response has a non-blank zip and a non-blank
        // md5FileRSA. Missing keys come back from optString as empty strings and fail the blank
        // check. The item is changed only on success, so a failed call leaves its earlier values
        // in place.
        boolean isSuccess = false;
        if(item == null) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 item=null");
            return isSuccess;
        }

        String urlVersion = item.getVersionUrl();
        if(urlVersion == null || urlVersion.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 item.getVersionUrl() is null");
            return isSuccess;
        }

        JSONObject jsonInfo = getServiceNotAuthInfo(urlVersion);
        if(jsonInfo == null) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 getServiceNotAuthInfo is null");
            return isSuccess;
        }
        String downUrl = jsonInfo.optString("zip");
        if(downUrl == null || downUrl.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 zip is null ");
            return isSuccess;
        }

        String md5 = jsonInfo.optString("md5FileRSA");
        if(md5 == null || md5.trim().isEmpty()) {
            Logger.w("LightUpdateServiceHelper", "轻应用获取更新信息失败 md5 is null ");
            return isSuccess;
        }

        item.setDownUrl(downUrl);
        item.setMd5FileRSA(md5);
        isSuccess = true;
        return isSuccess;
    }
}
