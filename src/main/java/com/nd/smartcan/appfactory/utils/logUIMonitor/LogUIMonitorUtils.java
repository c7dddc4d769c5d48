/*
 * Collects helpers for UI-monitor logs: sending a log file to the signed-in user as an IM file
 * message through an app-wide event, uploading a slow-operation report with its duration and
 * stacks, capturing the main thread's stack, and listing the log files under a subdirectory of the
 * app's external "smartcan" folder in descending name order. The user id comes from the login data
 * stored by setUcLoginData, so sendFile2IM returns false until that map has been set.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.os.Looper;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志监控工具类
 */
public class LogUIMonitorUtils {

    private static final String TAG = LogUIMonitorUtils.class.getSimpleName();

    private static final String IM_SEND_MESSAGE = "event_ims_message_post";
    private static final String KEY_IM_SEND_MSG_URI = "URI";
    private static final String KEY_IM_SEND_MSG_TYPE = "type";
    private static final String KEY_IM_SEND_MSG_CONTENT = "message";
    private static final String KEY_IM_SEND_CONTENT = "content";
    private static final String KEY_IM_SEND_CONTENT_TYPE = "content_type";
    private static final String VALUE_IM_SEND_FILE = "FILE";
    private static final String KEY_IM_SEND_FILE = "file";
    private static final String KEY_IM_SEND_LOCOL_PATH = "local_path";
    private static final String KEY_IM_SEND_NAME = "name";
    private static final String KEY_IM_SEND_SIZE = "size";

    private static final String SMARTCAN_DIR_NAME = "smartcan";

    /**
     * Login data shared by all callers; null until setUcLoginData runs, and read only by
     * getUserId.
     */
    private static MapScriptable sData;

    public LogUIMonitorUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 上传日志文件
     *
     * @param logFile 日志文件
     * @return 上传结果
     */
    public static boolean sendFile2IM(File logFile){
        if (logFile == null || !logFile.isFile()){
            Logger.e(TAG, "sendFile2IM()    file  is null or not file");
            return false;
        }
        // getUserId yields 0 when no login data has been stored, so the file cannot be addressed
        // and nothing is sent.
        if (getUserId() == 0){
            Logger.e(TAG, "sendFile2IM  "+"获取用户 uid 失败");
            return false;
        }
        // Builds a one-element array shaped as
        // [{"content":{"file":{"local_path":path},"name":name,"size":bytes},"content_type":"FILE"}],
        // which is sent below as its string form.
        JSONArray fileMsgArray = new JSONArray();
        JSONObject fileMsg = new JSONObject();
        try{
            JSONObject file = new JSONObject();
            file.put(KEY_IM_SEND_LOCOL_PATH, logFile.getPath());
            JSONObject content = new JSONObject();
            content.put(KEY_IM_SEND_FILE, file);
            content.put(KEY_IM_SEND_NAME, logFile.getName());
            content.put(KEY_IM_SEND_SIZE, logFile.length());
            fileMsg.put(KEY_IM_SEND_CONTENT, content);
            fileMsg.put(KEY_IM_SEND_CONTENT_TYPE,VALUE_IM_SEND_FILE);
            fileMsgArray.put(fileMsg);
        }catch (JSONException e){
            Logger.e(TAG, "sendFile2IM  "+"json解析失败"+e.getMessage() );
            return false;
        }
        MapScriptable param = new MapScriptable<>();
        // The message URI is the current user's own uid as text, so the file goes to that user's
        // own conversation; the message type is passed as 1.
        param.put(KEY_IM_SEND_MSG_URI, String.valueOf(getUserId()));
        param.put(KEY_IM_SEND_MSG_TYPE, 1);
        param.put(KEY_IM_SEND_MSG_CONTENT, fileMsgArray.toString());
        // Returns true once the event has been triggered; whether the IM layer actually delivers
        // the file is not reported back here.
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), IM_SEND_MESSAGE, param);
        return true;
    }

    private static final String KEY_EXCEPTION_UPLOADER_TIMECOST = "time_cost";
    private static final String KEY_EXCEPTION_UPLOADER_STACTTRACE = "stack_trace";
    private static final String KEY_EXCEPTION_UPLOADER_PRINT = "print";

    /**
     * Uploads only when the duration is positive and both texts are non-empty; otherwise returns
     * false without uploading, and on upload the result is whatever ExceptionUtils.uploadException
     * reports.
     */
    public static boolean uploaderException(long timeLength, String stackTrace, String print){
        boolean isUpload = false;
        if (timeLength > 0 && !TextUtils.isEmpty(stackTrace) && !TextUtils.isEmpty(print)){
            Map<String,Object> extMap = new HashMap<String,Object>();
            extMap.put(KEY_EXCEPTION_UPLOADER_TIMECOST, timeLength);
            extMap.put(KEY_EXCEPTION_UPLOADER_STACTTRACE, stackTrace);
            extMap.put(KEY_EXCEPTION_UPLOADER_PRINT, print);
            isUpload = ExceptionUtils.uploadException("maincomponentgradle",
                    1016, null, ExcLevel.WARN, null, extMap);
        }
        return isUpload;
    }

    /**
     * 获取当前主线程的堆栈信息
     *
     * @return 调用栈
     */
    public static String getMainStackTrace(){
        StringBuilder sb = new StringBuilder();
        // Reads the main looper thread's stack from whatever thread calls this, writing one frame
        // per line, each line ending in a newline.
        StackTraceElement[] main = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement aMain : main) {
            sb.append(aMain.toString()).append("\n");
        }
        return sb.toString();
    }


    /**
     * 获取smartcan目录下对应key的日志文件路径并倒序排序
     *
     * @param key 对应的目录
     * @return 日志文件路径
     */
    public static List<String> getLogFile(String key){
        // Returns null for an empty key and also when the directory is missing, but an empty list
        // for an existing empty directory.
        if (TextUtils.isEmpty(key)){
            return null;
        }
        List<String> list = null;
        File mSmartcanFileDir =
                AppFactory.instance().getApplicationContext().getExternalFilesDir(SMARTCAN_DIR_NAME);
        // With key "logs/UIMonitor" this is the same directory UIMonitorEventsSave writes to.
        File logDir = new File(mSmartcanFileDir + File.separator + key);
        if (logDir.exists() && logDir.isDirectory()){
            list = new ArrayList<>();
            File[] files = logDir.listFiles();
            for (File file:files){
                list.add(file.getPath());
            }
            // Sorting then reversing gives descending name order; with timestamp names in the
            // "yyyy.MM.dd-HH.mm.ss.SSS" pattern that puts the newest file first.
            Collections.sort(list);
            Collections.reverse(list);
        }else {
            Logger.e(TAG, "读取日志目录出错");
        }
        return list;
    }

    public static void setUcLoginData(MapScriptable data){
        sData = data;
    }

    /**
     * Returns 0 when no login data has been stored; sendFile2IM treats 0 as "no user".
     */
    private static long getUserId(){
        long uid = 0;
        if (sData != null){
            uid = (Long) sData.get("uid");
        }
        return uid;
    }
}
