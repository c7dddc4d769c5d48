/*
 * Static entry points for fetching plugin packages and controlling their downloads. doDownload
 * builds options and hands a content-service URL, derived from the dentry id, to the shared
 * DownloadManager. cancel, pause and pauseAll forward a URL, or nothing, to that same manager with
 * the application context. pauseDownload instead goes through CSClient by task id. The debug pair
 * simulates a download with no network: a new thread emits ten progress ticks, then reports
 * success with a file under the assets prefix, and the callbacks are delivered on the main thread.
 */
package com.nd.module_bless_msg_plugin.sdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.module_bless_msg_plugin.sdk.common.Constants;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadTransmitter {
    private static final String TAG = "DownloadTransmitter";
    public static final String DEBUG_TASK_ID = "debug_task_id";

    private DownloadTransmitter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String getDownloadServerName() {
        return CsManager.getCsDownPreHost();
    }

    public static void doDownload(String dentryId, String localPath) {
        Log.i(TAG, "download :: dentryId-->" + dentryId + " , localPath-->" + localPath);

        // The target file name is the dentry id plus ".zip" inside localPath, so dentry "abc"
        // gives "abc.zip". forceOverride is switched on for that target.
        DownloadOptions downloadOptions = new DownloadOptionsBuilder()
                .parentDirPath(localPath)
                .fileName(dentryId + Constants.FILE_EXT_ZIP)
                .forceOverride(true)
                .build();

        // The URL comes from the content service for the dentry id, not from localPath. This
        // method returns nothing, so the caller gets no task handle from it.
        DownloadManager.INSTANCE.start(AppContextUtils.getContext(),
                CsManager.getDownCsUrlByRangeDen(dentryId), downloadOptions);
    }

    public static boolean pauseDownload(String taskId) {
        Log.i(TAG, "pauseDownload :: taskId-->" + taskId);
        // A null or empty task id short-circuits to false without calling CSClient. Otherwise the
        // result is whatever CSClient.pause reports.
        return !TextUtils.isEmpty(taskId) && CSClient.pause(taskId);
    }

    /**
     * cancel and pause identify the download by URL, not by the task id that pauseDownload uses.
     */
    public static void cancel(String url) {
        DownloadManager.INSTANCE.cancel(AppContextUtils.getContext(),url);
    }

    public static void pause(String url) {
        DownloadManager.INSTANCE.pause(AppContextUtils.getContext(),url);
    }

    public static void pauseAll() {
        DownloadManager.INSTANCE.pauseAll(AppContextUtils.getContext());
    }
 ///////////////////////////////////////////////////////////////////////////
 // debug中测试
 ///////////////////////////////////////////////////////////////////////////
    public static String doDownloadDebug(String dentryId, String localPath, IDownLoadProcessListener listener) {
        // Simulation: emits 1 through 10 and sleeps 200 ms before each value, so completion
        // arrives after about two seconds.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                for (int i = 1; i <= 10; i++) {
                    try {
                        // An interrupt skips only that tick's onNext. The loop continues, and
                        // onCompleted still fires.
                        Thread.sleep(200);
                        subscriber.onNext(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onNotifySuccess(DEBUG_TASK_ID,
                                    new File(Constants.PREFIX_ASSETS + "birthday_anim.zip"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer result) {
                        if (listener != null) {
                            // Progress is result * 10 out of 100, so the last tick reports 100 of
                            // 100.
                            listener.onNotifyProgress(DEBUG_TASK_ID,
                                    result * 10, 100L, 200.0F);
                        }
                    }
                });
        // The id is returned before the simulation finishes, because the work runs on a new
        // thread. Every callback carries this same fixed id.
        return DEBUG_TASK_ID;
    }

    /**
     * Ignores the id and reports success.
     */
    public static boolean pauseDownloadDebug(String taskId) {
        return true;
    }
}
