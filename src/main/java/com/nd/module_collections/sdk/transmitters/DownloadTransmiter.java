/*
 * Runs one favorite's file download on a background thread and lets callers pause or stop it, even
 * before the transfer task id exists. start() launches a DownloadThread, which gets a task id from
 * TransmitDaoManager.doDownload and stores it under the instance lock. pause() and stop() either
 * pass that id to TransmitDaoManager.stopTransmit or, if it is not known yet, record the request
 * in mPendingDelete for the thread to apply once the id arrives. Progress goes to the
 * IDataProcessListener, while a failure to start is posted through a main-looper Handler to the
 * TransmitListener.
 */
package com.nd.module_collections.sdk.transmitters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 下载传送器
 *
 */
public class DownloadTransmiter {

    /**
     * Each transmitter keeps its own task id, so pausing or stopping one instance acts only on
     * its own download.
     */
    private String mTaskId; //下载任务id

    /** Pause (false) or stop (true) requested before the task id was known; null if none. */
    private Boolean mPendingDelete;

    private Favorite mFavorite;
    private Context mContext;
    private IDataProcessListener mListener;

    private DownloadThread mThread;
    /** 异常失败 */
    protected static final int EXCEPTION_FAILD = 111111;

    private TransmitListener mTransmitListener;

    /** 下载过程监听器 */
    public static interface TransmitListener {
        /** 传送失败 */
        void onTransmitFailed(Favorite favorite, Exception exception);

    }

    /**
     * Prefers the message ContentServiceExceptionUtils derives from the throwable and falls back
     * to the network-unavailable string resource when that message is null or empty.
     */
    public static String getDownloadError(Context context, Throwable throwable) {
        String msg = ContentServiceExceptionUtils.getDisplayMessage(context, throwable);
        if (TextUtils.isEmpty(msg)) {
            msg = context.getResources().getString(R.string.collections_network_unavailable);
        }

        return msg;
    }

    /** 主线程Handler */
    protected Handler mHander = new Handler(AppContextUtils.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case EXCEPTION_FAILD:
                    // The message built by DownloadThread carries the exception in obj and the
                    // favorite under the "favorite" key; the listener is read here on the main
                    // thread, so after unregisterListener no callback is made.
                    Exception e = (Exception) msg.obj;
                    Bundle bundle = msg.getData();
                    Favorite favorite = bundle.getParcelable("favorite");

                    if (mTransmitListener != null) {
                        mTransmitListener.onTransmitFailed(favorite, e);
                    }

                    break;
            }
        }
    };

    /**
     * 关闭
     *
     */
    public void close() {
        // Only interrupts the worker thread; it does not call stopTransmit, so it neither pauses
        // nor deletes a task that already has an id.
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    /**
     * 暂停
     *
     */
    public void pause() {
        if (mThread != null) {
            synchronized (this) {
                // Until doDownload returns there is no id to stop, so the request is parked; a
                // later stop() overwrites it with true, and the last call wins.
                if (mTaskId == null) {
                    mPendingDelete = false;
                } else {
                    TransmitDaoManager.stopTransmit(mTaskId, false);
                }
            }
        }
    }

    public void setTransmitListener(TransmitListener transmitListener) {
        this.mTransmitListener = transmitListener;
    }

    /**
     * 开始下载
     *
     * @return 总是返回true
     *
     */
    public boolean start() {
        // Only the first call creates a thread; later calls do nothing, even after the download
        // ended, because mThread is never cleared.
        if (mThread == null) {
            mThread = new DownloadThread();
            mThread.start();
        }

        return true;
    }

    /**
     * 下载任务线程
     *
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                String taskId = TransmitDaoManager.doDownload
                        (
                                LocalFileUtil.getPath(mContext, mFavorite).getAbsolutePath(),
                                Favorite.getDentryId(mFavorite),
                                "",
                                mListener
                        );
                // Storing the id and checking the parked request in one block, under the same lock
                // as pause() and stop(), makes a request take effect exactly once: either here or
                // directly with the id.
                synchronized (DownloadTransmiter.this) {
                    mTaskId = taskId;
                    if (mPendingDelete != null) {
                        TransmitDaoManager.stopTransmit(taskId, mPendingDelete);
                    }
                }
            } catch (Exception e) {
                // Any exception, including one thrown while building the local path, is handed to
                // the main-thread Handler together with the favorite so TransmitListener can
                // report it.
                Message msg = mHander.obtainMessage();
                msg.what = EXCEPTION_FAILD;
                msg.obj = e;

                Bundle bundle = new Bundle();
                bundle.putParcelable("favorite", mFavorite);
                msg.setData(bundle);

                mHander.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    public DownloadTransmiter(Context context, Favorite favorite, IDataProcessListener listener) {
        this.mContext = context;
        this.mFavorite = favorite;
        this.mListener = listener;
    }

    /**
     * 停止下载并删除缓存
     */
    public void stop() {
        if (mThread != null) {
            synchronized (this) {
                if (mTaskId == null) {
                    mPendingDelete = true;
                } else {
                    TransmitDaoManager.stopTransmit(mTaskId, true);
                }
            }
        }
    }

    /**
     * Clears both listeners; a failure message that is already queued then finds no
     * TransmitListener.
     */
    public void unregisterListener() {
        this.mTransmitListener = null;
        this.mListener = null;
    }
}
