/*
 * Turns download-order Intents into DownBean records keyed by "url||path" and keeps them in a Map
 * that the caller owns. It drives each record through the shared DataTransfer instance (start,
 * pause, stop, remove) and posts status Intents to a caller's Handler. dealWithOrder is the entry
 * point for an order: it finds or creates the bean, then acts on the order code. dealWifi,
 * dealMobile and dealNetworkUnused react to connectivity changes by restarting or auto-pausing
 * beans, based on each bean's status and its not-wifi flag. initializeDown configures the
 * DataTransfer instance that the start, pause and stop calls use.
 */
package com.nd.smartcan.frame.downservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.Iterator;
import java.util.Map;

public final class CommonDownServiceHelper {

    private static final String TAG = "CommonDownServiceHelper";

    /**
     * Instances are never created. The branch never runs, because Boolean.FALSE unboxes to false.
     */
    private CommonDownServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when both the URL and the path are non-null and non-empty. It logs the
     * result at warn level on every call.
     */
    public static boolean isValidData(String downUrl, String localPath) {
        boolean isInvalid = TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(localPath);
        Logger.w(TAG, "判断当前下载数据是否有效" + !isInvalid);
        return !isInvalid;
    }

    public static String generateTaskId(String downUrl, String localPath) {
        return downUrl + "||" + localPath;
    }

    /**
     * Returns null when there is no intent or when the order-code extra is absent.
     */
    public static String getOrderCode(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getStringExtra("key_down_order_code");

    }

    public static String getTaskId(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getStringExtra("key_down_order_task_id");
    }

    /**
     * Builds a bean in WAIT status from the intent's extras, or returns null when the URL or path
     * is missing. The not-wifi flag defaults to false.
     */
    public static DownBean parseCreateOrder(Intent intent) {
        if (intent == null) {
            return null;
        }

        String downUrl = intent.getStringExtra("key_remote_down_url");
        String localPath = intent.getStringExtra("key_remote_down_file_path");
        boolean isDownInNotWifi = intent.getBooleanExtra("key_is_down_in_not_wifi",
                                                         false);
        String taskId = generateTaskId(downUrl, localPath);
        boolean isValidData = isValidData(downUrl, localPath);
        DownBean bean = null;
        if (isValidData) {
            bean = new DownBean();
            bean.setDownInNotWifi(isDownInNotWifi);
            bean.setDownUrl(downUrl);
            bean.setLocalPath(localPath);
            bean.setTaskId(taskId);
            bean.setStatus(DownBean.DOWN_STATUS.WAIT);
        }

        return bean;
    }

    /**
     * Returns false for an empty id or for a null or empty map, so callers can pass unchecked
     * values.
     */
    public static boolean isExistTask(String taskId, Map<String, DownBean> mTaskMap) {
        if (TextUtils.isEmpty(taskId) || mTaskMap == null || mTaskMap.isEmpty()) {
            return false;
        }

        return mTaskMap.containsKey(taskId);
    }

    /**
     * Changes the stored bean in place. It returns false when the status is null, the id is
     * absent, or the id maps to a null value.
     */
    public static boolean setTaskStatus(String taskId, Map<String, DownBean> mTaskMap, DownBean.DOWN_STATUS status) {
        if (status == null) {
            return false;
        }

        boolean isExist = isExistTask(taskId, mTaskMap);
        if (!isExist) {
            return false;
        }

        DownBean bean = mTaskMap.get(taskId);
        if (bean == null) {
            return false;
        }
        bean.setStatus(status);

        return true;
    }

    /**
     * Removes by id only. It does not stop the transfer, and it returns whether the id was
     * present.
     */
    public static boolean removeTask(String taskId, Map<String, DownBean> mTaskMap) {
        boolean isExist = isExistTask(taskId, mTaskMap);
        if (isExist) {
            mTaskMap.remove(taskId);
            return true;
        }

        return false;
    }

    /**
     * Keeps the first bean stored under an id. A later bean with the same id is not stored, and
     * the method returns false.
     */
    public static boolean addTask(DownBean bean, Map<String, DownBean> mTaskMap) {
        if (bean == null || mTaskMap == null) {
            return false;
        }

        boolean isExist = isExistTask(bean.getTaskId(), mTaskMap);
        if (!isExist) {
            mTaskMap.put(bean.getTaskId(), bean);
            return true;
        }

        return false;
    }

    /**
     * Stores the id returned by downFile on the bean, and stop later uses it. An
     * IllegalStateException from downFile marks the bean START_FAIL, and the connectivity handlers
     * retry beans in that status. DOWNING is set only after downFile has returned.
     */
    public static boolean startTask(DownBean bean, IDataProcessListener listener, DataProcessOptions options) {
        if (bean != null) {

            try {
                bean.setDownManagerId(DataTransfer.getInstance().downFile(bean.getDownUrl(), bean.getLocalPath(),
                                                                          listener,
                                                                          options));
            } catch (IllegalStateException e) {
                bean.setStatus(DownBean.DOWN_STATUS.START_FAIL);
                return false;
            }

            bean.setStatus(DownBean.DOWN_STATUS.DOWNING);
            return true;
        }
        return false;
    }

    /**
     * Stops with the flag true, as removeTask(bean, map) does; pauseTask passes false. STOP is not
     * one of the statuses the connectivity handlers restart.
     */
    public static boolean stopTask(DownBean bean) {
        if (bean == null) {
            return false;
        }

        DataTransfer.getInstance().stop(bean.getDownManagerId(), true);
        bean.setStatus(DownBean.DOWN_STATUS.STOP);

        return true;
    }

    /**
     * Stops the transfer and then removes the bean by its task id. It returns true even when that
     * id was not in the map.
     */
    public static boolean removeTask(DownBean bean, Map<String, DownBean> mTaskMap) {
        if (bean == null) {
            return false;
        }

        DataTransfer.getInstance().stop(bean.getDownManagerId(), true);
        removeTask(bean.getTaskId(), mTaskMap);

        return true;
    }

    /**
     * A network pause sets AUTO_PAUSE, which dealWifi and dealMobile later resume. A user pause
     * sets MANUAL_PAUSE, which those handlers leave alone.
     */
    public static boolean pauseTask(DownBean bean, boolean isNetworkPause) {
        if (bean != null) {
            DataTransfer.getInstance().stop(bean.getDownManagerId(), false);
            if (isNetworkPause) {
                bean.setStatus(DownBean.DOWN_STATUS.AUTO_PAUSE);
            } else {
                bean.setStatus(DownBean.DOWN_STATUS.MANUAL_PAUSE);
            }
            return true;
        }

        return false;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Downloads share a pool of 5 threads. The method returns false only for a null context.
     */
    public static boolean initializeDown(Context context) {
        if (context == null) {
            return false;
        }

        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(context)
                .fileDownloader(new BaseFileDownLoader(context))
                .handler(new Handler())
                .threadPoolSize(5)
                .build();

        DataTransfer.getInstance().init(configuration);
        Logger.i(TAG, "初始化下载");

        return true;
    }

    /**
     * Returns false for null arguments or when no bean can be found or built. Otherwise it returns
     * the result of the requested action.
     */
    public static boolean dealWithOrder(Intent intent, Map<String, DownBean> mTaskMap, IDataProcessListener listener,
            Handler handler, Intent localIntent, DataProcessOptions options) {
        if (intent == null || mTaskMap == null) {
            Logger.e(TAG, "dealWithOrder:参数不能为null.");
            return false;
        }

        // An existing bean is looked up by the task-id extra. A new bean is stored under its own
        // "url||path" id, which does not come from that extra.
        Boolean hasTask = false;
        DownBean db;
        String taskId = getTaskId(intent);
        if (mTaskMap.containsKey(taskId)) {
            db = mTaskMap.get(taskId);
            hasTask = true;
        } else {
            db = parseCreateOrder(intent);
            addTask(db, mTaskMap);
        }

        // db is null when the task id is unknown and the intent lacks a URL or path.
        if (db == null) {
            Logger.e(TAG, "dealWithOrder:db =null.");
            return false;
        }

        String orderCoder = getOrderCode(intent);
        // With no order code, a newly parsed bean stays registered in WAIT status without
        // starting.
        if (orderCoder == null) {
            return true;
        }

        // Create does not restart an existing bean that is already DOWNING; a newly parsed bean
        // always starts. Only a failed start is reported: sendBroadCast maps START_FAIL to
        // BEGIN_FAIL.
        if (TextUtils.equals(orderCoder, "value_order_code_status_create")) {
            if (hasTask && db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                return true;
            }

            if (startTask(db, listener, options)) {
                return true;
            } else {
                sendBroadCast(db, handler, localIntent);
                return false;
            }

        }

        if (TextUtils.equals(orderCoder, "value_order_code_status_pause")) {
            if (pauseTask(db, false)) {
                return true;
            } else {
                return false;
            }
        }

        if (TextUtils.equals(orderCoder, "value_order_code_status_stop")) {
            if (stopTask(db)) {
                return true;
            } else {
                return false;
            }
        }

        if (TextUtils.equals(orderCoder, "value_order_code_status_remove")) {
            if (removeTask(db, mTaskMap)) {
                return true;
            } else {
                return false;
            }
        }

        // Unknown order codes change nothing and still return true.
        return true;
    }

    /**
     * Restarts beans in AUTO_PAUSE, WAIT or START_FAIL; MANUAL_PAUSE and STOP are left as they
     * are. Each restart posts a BEGIN message and then a status message. A failed restart only
     * updates the bean to START_FAIL. Map values must be non-null, because each is dereferenced.
     */
    public static void dealWifi(Map<String, DownBean> mTaskMap, IDataProcessListener listener, Handler handler,
            Intent intent, DataProcessOptions options) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.w(TAG, "wifi下，所有暂停或等待的线程开始下载");
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            if (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE || db.getStatus() == DownBean.DOWN_STATUS.WAIT
                    || db.getStatus() == DownBean.DOWN_STATUS.START_FAIL) {
                if (startTask(db, listener, options)) {
                    sendBeginBroadCast(db, handler, intent);
                    sendBroadCast(db, handler, intent);
                }
            }
        }
    }

    /**
     * The two checks are complementary. Beans allowed on non-wifi networks restart just as they do
     * under wifi. Other beans that are DOWNING are auto-paused, so a later dealWifi resumes them.
     */
    public static void dealMobile(Map<String, DownBean> mTaskMap, IDataProcessListener listener, Handler handler,
            Intent intent, DataProcessOptions options) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.e(TAG, "有网络，非wifi下，允许非wifi下载的暂停或等待线程下载，不允许非wifi下载的线程停止下载");
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            if (db.getDownInNotWifi()) {
                if (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE || db.getStatus() == DownBean.DOWN_STATUS.WAIT
                        || db.getStatus() == DownBean.DOWN_STATUS.START_FAIL) {
                    if (startTask(db, listener, options)) {
                        sendBeginBroadCast(db, handler, intent);
                        sendBroadCast(db, handler, intent);
                    }
                }
            }

            if (!db.getDownInNotWifi()) {
                if (db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                    pauseTask(db, true);
                    sendBroadCast(db, handler, intent);
                }
            }
        }
    }

    /**
     * Every DOWNING bean is auto-paused and reported, whatever its not-wifi flag, so the wifi or
     * mobile handler can resume it later.
     */
    public static void dealNetworkUnused(Map<String, DownBean> mTaskMap, Handler handler, Intent intent) {
        if (mTaskMap == null) {
            LogHandler.e(TAG, "dealWifi 参数不能为null");
            return;
        }
        LogHandler.e(TAG, "无网络，正在下载的线程停止！");
        Iterator<Map.Entry<String, DownBean>> entries = mTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, DownBean> entry = entries.next();
            DownBean db = entry.getValue();
            if (db.getStatus() == DownBean.DOWN_STATUS.DOWNING) {
                pauseTask(db, true);
                sendBroadCast(db, handler, intent);
            }
        }
    }

    /**
     * The status extra is added only for AUTO_PAUSE, MANUAL_PAUSE and START_FAIL. Other statuses,
     * such as DOWNING after a restart, are posted without it. The message goes to the handler's
     * target and does nothing when the bean or handler is null.
     */
    public static void sendBroadCast(DownBean db, Handler handler, Intent intent) {
        if (db == null || handler == null) {
            return;
        }

        Intent myIntent = getNewIntent(db);

        if (db.getStatus() == DownBean.DOWN_STATUS.AUTO_PAUSE) {
            myIntent.putExtra("broadcast_download_status",
                              CommonDownServiceConstant.DOWNLOAD_STATUS.AUTO_PAUSE);
        }

        if (db.getStatus() == DownBean.DOWN_STATUS.MANUAL_PAUSE) {
            myIntent.putExtra("broadcast_download_status",
                              CommonDownServiceConstant.DOWNLOAD_STATUS.MANUAL_PAUSE);
        }

        if (db.getStatus() == DownBean.DOWN_STATUS.START_FAIL) {
            myIntent.putExtra("broadcast_download_status",
                              CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN_FAIL);
        }

        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = myIntent;
        msg.sendToTarget();
    }

    /**
     * Uses the same what value, 100, as sendBroadCast, so the receiver tells the two apart by the
     * status extra.
     */
    public static void sendBeginBroadCast(DownBean db, Handler handler, Intent intent) {
        if (db == null || handler == null) {
            return;
        }

        Intent myIntent = getNewIntent(db);

        myIntent.putExtra("broadcast_download_status",
                          CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN);
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = myIntent;
        msg.sendToTarget();
    }

    /**
     * The action is the task id, so receivers can match a message to its task. A null bean yields
     * an empty Intent.
     */
    public static Intent getNewIntent(DownBean db) {
        Intent intent = new Intent();
        if (db != null) {
            intent.setAction(db.getTaskId());
            intent.putExtra("broadcast_string_key_remote_url", db.getDownUrl());
            intent.putExtra("broadcast_string_local_path", db.getLocalPath());
            intent.putExtra("broadcast_bool_isdownfile", db.getDownInNotWifi());
        }

        return intent;
    }
}
