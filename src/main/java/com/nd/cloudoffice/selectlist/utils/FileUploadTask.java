/*
 * Uploads one local file through GxUpServiceTask and passes the upload result string to a
 * caller-supplied UpdateListener. execute submits a task to NDApp.threadPool, and that task
 * immediately posts the real work to the activity's UI thread. As a result, the upload task is
 * built and started on the UI thread. Of the upload callbacks, only onUpFilePathGetted reaches the
 * listener, and the others only log.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.app.Activity;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;

public class FileUploadTask{
    private Activity activity;
    private String filePath;
    private String fileName;
    /**
     * Callback that receives the string from onUpFilePathGetted. It has no failure variant.
     */
    public interface UpdateListener {
        public void doUpdate(String result);
    }
    private UpdateListener mUpdateListener;

    /**
     * The listener is stored as given. It must be non-null by the time the upload reports a path,
     * or doUpdate throws.
     */
    public FileUploadTask(Activity activity, String filePath,String fileName,UpdateListener updateListener) {
        this.activity = activity;
        this.filePath=filePath;
        this.fileName=fileName;
        mUpdateListener=updateListener;

    }
    /**
     * The pool thread only posts a Runnable. The surrounding try/catch covers the runOnUiThread
     * call, not exceptions thrown later inside the posted code.
     */
    public void execute() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Uses the current user's id from CloudPersonInfoBz together with the
                            // stored path and name. The boolean argument is always true here.
                            GxUpServiceTask gxUpServiceTask = new GxUpServiceTask(activity,
                                    CloudPersonInfoBz.getUcUid(), filePath,
                                    fileName, true,
                                    new GxUpServiceTask.MyIDataProcessListener() {
                                        @Override
                                        public void onUpFilePathGetted(String s, String s1) {
                                            // Only the first callback argument is forwarded. The
                                            // second is ignored.
                                            mUpdateListener.doUpdate(s);
                                            Log.d("onUpFilePathGetted",s);
                                        }

                                        @Override
                                        public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {
                                        }

                                        @Override
                                        public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
                                            // A failure is only logged, so the listener is never
                                            // called and the caller gets no signal. String.valueOf
                                            // keeps a null message from throwing.
                                            Log.d("onNotifyPostFail",String.valueOf(e.getMessage()));
                                        }

                                        @Override
                                        public void onNotifyBeginExecute(String s, String s1, boolean b) {
                                            Log.d("onNotifyBeginExecute",s);
                                        }

                                        @Override
                                        public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
                                            Log.d("onNotifyBeginExecute",s);
                                        }
                                    });
                            // Starts the upload against the environment type that EnvConfig
                            // reports at the moment this line runs.
                            gxUpServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
