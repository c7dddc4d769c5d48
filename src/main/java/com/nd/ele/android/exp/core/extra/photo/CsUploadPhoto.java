/*
 * Tracks the upload tasks of one session and posts a bus event once none of them is still waiting
 * or running. watchUploadTask stores the session and registers the listener with CsWrapperManager.
 * Each model change it reports makes the listener re-query the session's tasks and test their
 * states. unwatchUploadTask must be called on the same instance, since it removes that listener
 * for the stored session. Watching is skipped unless the problem context uses the normal response
 * type.
 */
package com.nd.ele.android.exp.core.extra.photo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;

/**
 * 点睛上传图片
 */

public class CsUploadPhoto {

    private ProblemContext mProblemContext;

    /**
     * Read by the listener at callback time, so it decides which session is re-queried.
     */
    private String mCsSession;

    private static final String TAG = "CsUploadPhoto";

    /**
     * The listener ignores the table, action and keys it receives; any change triggers a full
     * re-query.
     */
    public FlowContentObserver.OnModelStateChangedListener mStateChangedListener = new FlowContentObserver.OnModelStateChangedListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onModelStateChanged(@Nullable Class<? extends Model> table, BaseModel.Action action, @NonNull SQLCondition[] primaryKeyValues) {
            if (!TextUtils.isEmpty(mCsSession)) {
                ArrayList<UploadTask> uploadTasks = getUploadTask(mCsSession);

                // 仍有状态为 0 或 1 的任务时不发送完成事件
                for (UploadTask uploadTask : uploadTasks) {
                    if (uploadTask.getState() == UploadTask.STATE_NONE || uploadTask.getState() == UploadTask.STATE_ACTIVE) {
                        ExpLog.d(TAG, "state:" + uploadTask.getState());
                        return;
                    }
                }
                // Also reached when the session has no tasks at all, because the loop then never
                // returns.
                EventBus.postEvent("ele.exam.ON_CS_UPLOAD_TASK");
            }
        }
    };

    public static CsUploadPhoto create(ProblemContext problemContext) {
        return new CsUploadPhoto(problemContext);
    }

    private CsUploadPhoto() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private CsUploadPhoto(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    /*[注册上传任务监听]*/
    public void watchUploadTask(String csSession) {
        // Stored before the checks, so a later unwatch sees the same session; when watching was
        // skipped, the same checks make unwatch a no-op.
        mCsSession = csSession;
        if (!mProblemContext.isNormalResponseType() || TextUtils.isEmpty(mCsSession)) {
            return;
        }

        CsWrapperManager.watchUploadTask(mStateChangedListener, mCsSession);
    }

    public void unwatchUploadTask() {
        if (!mProblemContext.isNormalResponseType() || TextUtils.isEmpty(mCsSession)) {
            return;
        }

        CsWrapperManager.unwatchUploadTask(mStateChangedListener, mCsSession);
    }


    /*[查询上传任务,列表]*/
    public static ArrayList<UploadTask> getUploadTask(String csUploadSession){

        // Static, so the tasks of any session can be queried without an instance.
        return (ArrayList) CsWrapperManager.queryUploadTasks(csUploadSession);
    }
}
