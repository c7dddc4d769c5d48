/*
 * Runs one file download, described by a DownloadConfig, through Dentry.download, then blocks the
 * running thread on a latch until a listener callback finishes it. Both a synchronous DaoException
 * and an onNotifyPostFail callback go through onError, which starts the download again up to RETRY
 * times before it records a failed Result. mResult begins as a failure and is replaced when the
 * task succeeds or gives up, so callers read getResult after run returns. stop cancels the
 * transfer using the task id from the latest download call.
 */
package com.nd.social3.org.internal.orgsync.filesync.download;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class DownloadTask implements Runnable {

    public static final String TAG = "DownloadTask";

    /**
     * Up to 2 retries, so a download is attempted at most 3 times in all.
     */
    private static final int RETRY = 2;
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    private Context mContext;
    private DownloadConfig mConfig;
    private IDataProcessListener mDownloadListener;
    /**
     * Count of 1, released by onSuccess, or by onError once the retries are used up.
     */
    private final CountDownLatch mLatch;
    /**
     * Never reset, so retries are counted across the task's whole life.
     */
    private int mRetryCount = 0;
    private Result mResult;
    /**
     * Holds the id returned by the latest Dentry.download call. It is null until the first call
     * returns.
     */
    private String mTaskId;

    public DownloadTask(Context context, DownloadConfig config) {
        mDownloadListener = new DownloadListener();
        mContext = context;
        mConfig = config;
        mLatch = new CountDownLatch(1);
        // The default failure result keeps getResult non-null and reporting failure when run exits
        // early, for example on an invalid config.
        mResult = new Result(false, mConfig);
    }

    @Override
    public void run() {
        try {
            if (!DownloadUtil.validConfig(mConfig)) {
                Log.e(TAG, "DownloadTask download config valid fail. ");
            } else {
                download();
                // await has no timeout, so run returns only after some callback counts down the
                // latch or the thread is interrupted.
                mLatch.await();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "DownloadTask download fail, " + e.getMessage());
        }
    }

    public void stop() {
        DataTransfer.getInstance().stop(mTaskId);
    }

    private void download() {
        try {
            String path = mConfig.getPath();
            String fileName = mConfig.getFileName();
            String session = mConfig.getSession();
            String serviceName = mConfig.getServiceName();
            String dentryId = mConfig.getDentryId();
            Dentry.DentryBuilder dentryBuilder = new Dentry.DentryBuilder();
            dentryBuilder.setDentryId(UUID.fromString(dentryId));
            // The local target is path joined with fileName, so "/sdcard/org" and "a.zip" give
            // "/sdcard/org/a.zip".
            String tPath = path + "/" + fileName;
            mTaskId = Dentry.download(tPath, dentryBuilder.build(), 0, true, UUID.fromString(session), mDownloadListener, fileName, null, serviceName, 0L, 0);
        } catch (DaoException e) {
            Log.e(TAG, "DownloadTask download fail dao exception, " + e);
            // A synchronous failure takes the same retry path as a callback failure. onError calls
            // download again, so retries from here nest on the call stack.
            onError();
        }
    }

    private void onSuccess() {
        mResult = new Result(true, mConfig);
        mLatch.countDown();
    }

    private void onError() {
        // Trace: the first failure moves the count from 0 to 1 and retries, the second moves it
        // from 1 to 2 and retries, and the third sees 2, records failure and releases the latch.
        if (mRetryCount < RETRY) {
            ++mRetryCount;
            download();
        } else {
            mResult = new Result(false, mConfig);
            mLatch.countDown();
        }
    }

    public static class Result {

        private boolean success;
        private DownloadConfig config;

        public Result(boolean success, DownloadConfig config) {
            this.success = success;
            this.config = config;
        }

        public boolean isSuccess() {
            return success;
        }

        public DownloadConfig getDownloadConfig() {
            return config;
        }
    }

    private class DownloadListener implements IDataProcessListener {

        /**
         * Progress logs are throttled to at most one a second. printLastTime starts at 0, so the
         * first callback always logs.
         */
        private final static long PRINT_INTERVAL = 1000;
        private long printLastTime;

        @Override
        public void onNotifyProgress(String url, String filePath, boolean isDownload, long doneSize, long totalSize) {
            long now = System.currentTimeMillis();
            if (now - printLastTime > PRINT_INTERVAL) {
                printLastTime = now;
                Log.d(TAG, "DownloadTask download progress, progress: " + doneSize + ", total: " + totalSize);
            }
        }

        @Override
        public void onNotifyPostFail(String sURL, String sFilePath, boolean isDownload, Exception e) {
            Log.e(TAG, "DownloadTask download fail, cause by: " + e);
            onError();
        }

        @Override
        public void onNotifyBeginExecute(String sURL, String sFilePath, boolean isDownload) {
            Log.d(TAG, "DownloadTask download begin, isDownFile: " + isDownload);
            Log.d(TAG, "DownloadTask download begin, localFilePath: " + sFilePath);
            Log.d(TAG, "DownloadTask download begin, remoteUrl: " + sURL);
        }

        @Override
        public void onNotifyPostExecute(String sURL, String sFilePath, boolean isDownload, Object resultInfo) {
            Log.d(TAG, "DownloadTask onNotifyPostExecute. ");
            onSuccess();
        }
    }

    public Result getResult() {
        return mResult;
    }
}
