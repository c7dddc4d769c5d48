/*
 * Persists buffered performance events into a local database through ApfEventBeanOrmDao, tagging
 * each row with a per-instance identifier and the app version name. Each save call first tries
 * one-time cleanup of other-version rows and of older data, then drains the given deque, converts
 * each EventInfo into an ApfEventBean and inserts the batch. Outside the main process the deque is
 * emptied first, so nothing is stored. The cleanup flags, the stop flag and the startApp flag
 * persist between calls, so behaviour depends on reusing one instance.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class PerformanceEventSave implements IPerformSave, EventSave{
    private static final String TAG = PerformanceEventSave.class.getName();
    private String currentTag; // 一次日志的唯一标识符
    private Context mContext;
    private String mainProcName;
    private ApfEventBeanOrmDao mOrmDao = null;
    private boolean noSave = false;
    private boolean deleteOldVersion = false;
    private boolean deleteOverData = false;
    private String mVersionName;
    private Boolean oneLaunchRecordHaveEnd = false; // 主要避免一系列的启动程序只有一次为启动时间记录

    public PerformanceEventSave(Context context) {
        final long time = System.currentTimeMillis(); // 用户保存数据，时间的唯一性
        // The tag is the fixed prefix, two @ signs and the construction time in milliseconds;
        // every row saved by this instance carries it as its ua value.
        currentTag = "appfactory_per" + "@@" + time;
        this.mContext = context.getApplicationContext();
        mainProcName = mContext.getPackageName();
    }

    public void onDestroy() {
        // Clears the stop flag set by a not_save_tag event, so a later save call stores events
        // again.
        noSave = false;
    }

    @Override
    public void save(Deque<EventInfo> mPendingPostBuff) {
        /* 不在主进程不保存*/
        String curProcName = ImProcUtils.getCurrentProcessName(mContext);
        // The main process is the one named after the package; elsewhere the pending events are
        // discarded, but the method goes on, so cleanup still runs and the empty deque then
        // returns before any insert.
        if (mainProcName != null && curProcName != null && !mainProcName.equals(curProcName) && mPendingPostBuff != null) {
            mPendingPostBuff.clear();
        }

        if (mOrmDao == null) {
            mOrmDao = new ApfEventBeanOrmDao();
        }
        // The flag turns true only when the helper reports success, so the version cleanup and the
        // version-name lookup repeat on every call until then.
        if (!deleteOldVersion) {
            mVersionName = PerformanceUtils.getVersionName(mContext);
            if ((mVersionName != null) && mVersionName.trim().length() > 0) {// 删除老版本的数据
                deleteOldVersion  = PerformanceUtils.deleteOldVersionData(mOrmDao, mVersionName);
            }
        }
        // 清理旧数据
        if (!deleteOverData) {
            // As with the version cleanup, this is retried on each call until the helper returns
            // true.
            deleteOverData = PerformanceUtils.cleanPreData(mOrmDao, 5);
        }

        if (mPendingPostBuff == null) {
            Logger.w(TAG, "mPendingPostBuff == null");
            return;
        }

        int num = mPendingPostBuff.size();
        // Once a not_save_tag has been seen, later calls leave the deque untouched and store
        // nothing.
        if (noSave || mPendingPostBuff.isEmpty()) {
            return;
        }
        List<ApfEventBean> beens = new LinkedList<ApfEventBean>();
        while (!mPendingPostBuff.isEmpty()) {
            EventInfo info = mPendingPostBuff.poll();
            if (info == null) {
                continue;
            }
            // The stop marker ends the drain: it is not stored, events after it stay in the deque,
            // and events polled before it are still inserted below.
            if ("not_save_tag".equals(info.getEventName())) {
                noSave = true;
                Log.d("PerformanceEventSave","--------------发现不在采集性能日志标志-------------");
                break;
            } else if ("startApp".equals(info.getEventName())) {
                // The flag is never reset in this class, so only the first startApp event over the
                // life of this instance is stored and later ones are dropped.
                if (oneLaunchRecordHaveEnd) { // 保证一次启动只有一个记录
                    continue;
                } else {
                    oneLaunchRecordHaveEnd = true;
                }
            }
            ApfEventBean wantInsert = new ApfEventBean();
            wantInsert.setEventName(info.getEventName());
            wantInsert.setTraceName(info.getTraceName());
            wantInsert.setType(info.getType());
            wantInsert.setExtendInfo(info.getExtendInfo());
            wantInsert.setCurrentTimeMillis(info.getCurrentTimeMillis());
            wantInsert.setUa(currentTag);
            wantInsert.setVersionName(mVersionName);

            // Provider timing rows are marked begin with upload time 0 and startApp rows end;
            // other events keep the bean's defaults.
            if ("app_life_timeend_provider".equals(info.getEventName())) {
                wantInsert.setProcess("begin");
                wantInsert.setUploadTime("0");
            } else if ("startApp".equals(info.getEventName())) {
                wantInsert.setProcess("end");
            }
            beens.add(wantInsert);
        }
        // An insert failure is logged and swallowed, and the drained events are not put back into
        // the deque.
        try {
            if (!beens.isEmpty()) {
                mOrmDao.insert(beens, true);
            }
        } catch (Exception e) {
            Logger.w("PerformanceEventSave", "消息插入数据库异常" + e.getMessage());
        }
    }

    @Override
    public String getCurrentTag() {
        return currentTag;
    }
}
