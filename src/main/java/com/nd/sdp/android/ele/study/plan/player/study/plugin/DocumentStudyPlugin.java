/*
 * Records how long each reader page stays open and uploads each record to a progress service. A
 * page change closes the current ReadStudyProgressRecord and opens a new one. A Handler ticking
 * every 30 seconds cuts long stays into slices, and onAppDestroy closes the last record. Closed
 * records go into a locked list that ReadUploadTask drains one at a time. Each is sent as a
 * one-element list signed by MacUtil, with the session id taken from the RESOURCE_INFO argument.
 * isReaderPlay, set in onAppStart and cleared in onAppDestroy, keeps the upload loop alive and
 * decides whether failed records are queued again.
 */
package com.nd.sdp.android.ele.study.plan.player.study.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.ele.study.plan.player.model.ReadStudyProgressRecord;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.sdp.android.ele.study.plan.player.utils.MacUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DocumentStudyPlugin extends ReaderPlugin {

    /**
     * In milliseconds: 30 * 1000 = 30000, so the handler fires every 30 seconds.
     */
    private static final int UPLOAD_INTERVAL = 30 * 1000;
    private ReportHandle handler;
    private int startTime;
    private ResPlayVo resInfo;
    /**
     * The record of the page now open, with times in whole seconds since the epoch, or null when
     * no page is open or the last one was already queued.
     */
    private ReadStudyProgressRecord readStudyProgressRecord;
    /**
     * Shared queue: the lifecycle and handler callbacks append and the upload task removes from
     * the front. Every access goes through the synchronized helpers below.
     */
    private ArrayList<ReadStudyProgressRecord> readStudyProgressRecordList = new ArrayList<>();
    /**
     * Written by the lifecycle callbacks and read by the upload loop, which polls it to decide
     * when to stop.
     */
    private volatile boolean isReaderPlay;
    /**
     * One upload loop per instance; it can outlive the plugin's close while it drains the queue.
     */
    private ReadUploadTask readUploadTask;

    public DocumentStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);

        // The hosting reader passes the resource under "RESOURCE_INFO". resInfo supplies the
        // session id used by every upload.
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            resInfo = (ResPlayVo) bundle.getSerializable("RESOURCE_INFO");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // Only one tick chain exists at a time, so a repeated onAppStart does not post a second
        // one.
        if (handler == null) {
            handler = new ReportHandle();
            handler.sendEmptyMessageDelayed(0, UPLOAD_INTERVAL);
        }
        isReaderPlay = true;
        // Runs after isReaderPlay is set, so a new loop sees the reader as open and does not exit
        // on its empty queue.
        resetTask();
    }

    @Override
    public void onAppDestroy() {
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        // Closes the page still open, so the final stretch is queued before isReaderPlay drops.
        // The upload loop keeps running until the queue is empty.
        if (readStudyProgressRecord != null) {
            int endTime = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(endTime);
            queueRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }
        isReaderPlay = false;
        super.onAppDestroy();
    }

    //翻页开始
    @Override
    public void onAfterPageChanged(int pageNumber) {
        // Only logged-in users get a record. Otherwise the field keeps its value, which is null
        // after onBeforePageChanged.
        if (UCManagerUtil.isUserLogin()) {
            startTime = (int) (System.currentTimeMillis() / 1000);
            // Treats pageNumber as 1-based and spans one page, so page 5 gives positions 4 to 5.
            int startPosition = pageNumber - 1;
            readStudyProgressRecord = new ReadStudyProgressRecord();
            readStudyProgressRecord.setStartTime(startTime);
            readStudyProgressRecord.setStartPosition(startPosition);
            readStudyProgressRecord.setEndPosition(pageNumber);
        }
    }

    //翻页结束
    @Override
    public boolean onBeforePageChanged(int before, int after) {
        // Closes and queues the record of the page being left. If nothing is open, as when the
        // user is not logged in, nothing is queued.
        if (readStudyProgressRecord != null) {
            int endTime = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(endTime);
            queueRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }
        return false;
    }

    /**
     * Created in onAppStart. It posts delayed messages to itself to form a repeating 30-second
     * tick.
     */
    private class ReportHandle extends Handler {
        /**
         * Cleared by stop(). A message already posted then does nothing and is not posted again,
         * which ends the chain.
         */
        private boolean isRun = true;

        public ReportHandle() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void stop() {
            isRun = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any failed check ends the chain without reposting: stop() was called, the handler
            // field was cleared, or the reader is closed.
            if (isRun && handler != null && isReaderPlay) {
                // Splits a long stay on one page into slices. For a page opened at t=100, the
                // first tick queues 100–130 and opens a new record from 130 with the same
                // positions, so the slices join without gaps.
                if (readStudyProgressRecord != null) {
                    int endTime = (int) (System.currentTimeMillis() / 1000);
                    readStudyProgressRecord.setEndTime(endTime);
                    queueRecord(readStudyProgressRecord);

                    ReadStudyProgressRecord newStudyProgressRecord = new ReadStudyProgressRecord();
                    newStudyProgressRecord.setStartTime(endTime);
                    newStudyProgressRecord.setStartPosition(
                            readStudyProgressRecord.getStartPosition());
                    newStudyProgressRecord.setEndPosition(readStudyProgressRecord.getEndPosition());
                    readStudyProgressRecord = newStudyProgressRecord;
                }
                handler.sendEmptyMessageDelayed(0, UPLOAD_INTERVAL);
            }
        }
    }

    /**
     * Starts a loop only when none exists. The task clears the field itself when its loop ends.
     */
    private void resetTask() {
        if (readUploadTask == null) {
            readUploadTask = new ReadUploadTask();
            readUploadTask.execute();
        }
    }

    private void queueRecord(ReadStudyProgressRecord record) {
        // The lock is the list itself, shared by the callbacks that append and the upload task
        // that removes.
        synchronized (readStudyProgressRecordList) {
            readStudyProgressRecordList.add(record);
        }
    }

    private boolean hasQueuedRecords() {
        synchronized (readStudyProgressRecordList) {
            return !readStudyProgressRecordList.isEmpty();
        }
    }

    private ReadStudyProgressRecord takeQueuedRecord() {
        synchronized (readStudyProgressRecordList) {
            // remove(0) takes the oldest record and throws on an empty list. Only the upload task
            // removes, and it checks hasQueuedRecords first, so the list cannot empty between the
            // check and this call.
            return readStudyProgressRecordList.remove(0);
        }
    }

    private class ReadUploadTask extends SafeAsyncTask {

        private ReadUploadTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Object call() throws Exception {
            // Keeps polling while records wait or the reader is open. After onAppDestroy it still
            // drains the queue, then ends.
            while (hasQueuedRecords() || isReaderPlay) {
                if (hasQueuedRecords()) {
                    // One record per request: the list below always holds exactly one element.
                    ReadStudyProgressRecord uploadProgressRecord = takeQueuedRecord();
                    try {
                        List<UploadDataParam> uploadDataParamList = new ArrayList<>();
                        UploadDataParam uploadDataParam = new UploadDataParam();
                        uploadDataParam.setPs(uploadProgressRecord.getStartPosition());//起始位置
                        uploadDataParam.setPe(uploadProgressRecord.getEndPosition());//结束位置
                        uploadDataParam.setTs(uploadProgressRecord.getStartTime());//起始时间
                        uploadDataParam.setTe(uploadProgressRecord.getEndTime());//结束时间
                        uploadDataParamList.add(uploadDataParam);
                        Gson gson = new Gson();
                        String paramListStr = gson.toJson(uploadDataParamList);
                        // The MAC is computed over the Gson JSON of the same list that is passed
                        // as the request body.
                        String macBody = MacUtil.getMacBody(paramListStr);
                        // toBlocking().first() waits for the first item of the Rx observable, so
                        // uploads go one at a time and a failed request surfaces as an exception
                        // here.
                        ServiceManager.getProgressApi()
                                .uploadDocumentProgress(resInfo.getSessionVo().getProgressSessionId(),
                                        macBody,
                                        uploadDataParamList)
                                .toBlocking()
                                .first();
                    } catch (Exception e) {
                        // A failed record goes back to the end of the queue only while the reader
                        // is open, so retries can change the order. After destroy it is dropped.
                        if (isReaderPlay) {
                            queueRecord(uploadProgressRecord);
                        }
                    }
                }
                // One-second pause between polls, which also spaces the retries of a failing
                // record.
                Thread.sleep(1000);
            }
            // Clearing the field lets the next onAppStart start a new task; while this one
            // runs, resetTask does nothing.
            readUploadTask = null;
            return null;
        }
    }
}
