/*
 * Answers a cache-info query with a map whose "cache_info" key holds a JSON array of objects, each
 * with an int "type" and a "paths" array. Each cache category is built in its own try block. If
 * one category fails, only that entry is dropped from the array and the other entries are still
 * returned. The returned map is never null, and dataArgs is not read.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取缓存信息
 * 
 */
public class ReceiveEvent_GetCacheInfo extends ReceiveEvent_Base {
    private final static String DISPOSE_GET_CACHE_INFO = "disposeGetCacheInfo";

    private static final String EVENT_APPSETTING_GET_CACHE_INFO = "event_appsetting_get_cache_info";

    public ReceiveEvent_GetCacheInfo() {
        super(EVENT_APPSETTING_GET_CACHE_INFO, DISPOSE_GET_CACHE_INFO, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /*
     * 返回结果中：
     * type标识具体缓存类型，如：
     * type====2为系统ImageLoader缓存路径
     * type====3为系统外部缓存文件路径
     * type====4为IM发送和接收(文件和图片和音频和视频)缓存路径
     * paths是个数组，包含所有该类型下的具体缓存路径
     */
    private MapScriptable disposeGetCacheInfo(Context context, MapScriptable dataArgs) {
        Logger.d("imComponent" , "disposeGetCacheInfo");
        // These are created outside any try block, so the caller always gets a map with a
        // "cache_info" array, even when every category fails and the array is empty.
        MapScriptable mapArgs = new MapScriptable();
        JSONArray cacheInfoArr = new JSONArray();   // 缓存信息数组
        try { // 创建系统ImageLoader缓存信息
            JSONObject obj = new JSONObject();
            obj.put("type", 2);
            JSONArray pathArr = new JSONArray();
            // An exception from either path in this block drops the whole type 2 entry, including
            // the second path.
            pathArr.put(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath());// ImageLoader磁盘缓存路径
            // This path is built by concatenating the cache directory and a subfolder name;
            // getPath only returns that string and does not check that the folder exists.
            pathArr.put(new File(context.getCacheDir() + "/image_manager_disk_cache").getPath());// 系统缓存目录下的image_manager_disk_cache路径
            obj.put("paths", pathArr);
            cacheInfoArr.put(obj);
        } catch (Exception e) {
            Logger.e("IMComponent","disposeGetCacheInfo create image path info error");
        }
        
        try { // 创建外部缓存路径信息
            JSONObject obj = new JSONObject();
            obj.put("type", 3);
            JSONArray pathArr = new JSONArray();
            // On Android, getExternalCacheDir can return null when shared storage is unavailable.
            // The resulting exception is caught, and the type 3 entry is left out.
            pathArr.put(context.getExternalCacheDir().getAbsolutePath());
            obj.put("paths", pathArr);
            cacheInfoArr.put(obj);
        } catch (Exception e) {
            Logger.e("IMComponent","disposeGetCacheInfo create cache file path info error");
        }
        
       // Eight paths are added in pairs: file, image, audio and video, each with the SD card cache
       // location first and the system cache location second. A throw from any one of them drops
       // the whole type 4 entry.
       try { // 创建IM发送和接收(文件和图片和音频和视频)缓存路径信息
            JSONObject obj = new JSONObject();
            obj.put("type", 4);
            JSONArray pathArr = new JSONArray();
            pathArr.put(FilePathManager.getFileParentPathInSDCardCache(context));
            pathArr.put(FilePathManager.getFileParentPathInSysCache(context));
            pathArr.put(FilePathManager.getImageParentPathInSDCardCache(context));
            pathArr.put(FilePathManager.getImageFileParentPathInSysCache(context));
            pathArr.put(FilePathManager.getAudioParentPathInSDCardCache(context,""));
            pathArr.put(FilePathManager.getAudioParentPathInSysCache(context));
            pathArr.put(FilePathManager.getVideoParentPathInSDCardCache(context));
            pathArr.put(FilePathManager.getVideoParentPathInSysCache(context));
            obj.put("paths", pathArr);
            cacheInfoArr.put(obj);
        } catch (Exception e) {
            Logger.e("IMComponent","disposeGetCacheInfo create send&receive file path info error");
        }
       
        // For example, when external storage is unavailable, "cache_info" holds two objects, with
        // types 2 and 4, in that order.
        mapArgs.put("cache_info", cacheInfoArr);
        return mapArgs;
    }

   
    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
        return disposeGetCacheInfo(context, dataArgs);
    }
}
