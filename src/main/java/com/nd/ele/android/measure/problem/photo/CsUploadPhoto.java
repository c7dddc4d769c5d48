package com.nd.ele.android.measure.problem.photo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;

/**
 * Watches the uploads of an answer's photos (the content service's tasks of the exam's upload
 * session): once none is waiting or under way, tells the problem page's drama
 * (ele.exam.ON_CS_UPLOAD_TASK), whose photo views take the photos' ids.
 */
public class CsUploadPhoto {

    private final ProblemContext mProblemContext;
    private final NotifyListener mNotifyListener;
    private String mCsSession;

    private final FlowContentObserver.OnModelStateChangedListener mStateChangedListener = new FlowContentObserver.OnModelStateChangedListener() {
        @Override
        public void onModelStateChanged(@Nullable Class<? extends Model> table, BaseModel.Action action, @NonNull SQLCondition[] primaryKeyValues) {
            for (UploadTask uploadTask : getUploadTask(mCsSession)) {
                if (uploadTask.getState() == UploadTask.STATE_NONE || uploadTask.getState() == UploadTask.STATE_ACTIVE) {
                    return;
                }
            }
            mNotifyListener.postEvent(FlowEvent.create("ele.exam.ON_CS_UPLOAD_TASK"));
        }
    };

    private CsUploadPhoto(ProblemContext problemContext, NotifyListener notifyListener) {
        mProblemContext = problemContext;
        mNotifyListener = notifyListener;
    }

    public static CsUploadPhoto create(ProblemContext problemContext, NotifyListener notifyListener) {
        return new CsUploadPhoto(problemContext, notifyListener);
    }

    /** Watches the tasks of an upload session, while the paper is answered. */
    public void watchUploadTask(String csSession) {
        mCsSession = csSession;
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.watchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    public void unwatchUploadTask() {
        if (mProblemContext.isNormalResponseType() && !TextUtils.isEmpty(mCsSession)) {
            CsWrapperManager.unwatchUploadTask(mStateChangedListener, mCsSession);
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<UploadTask> getUploadTask(String csUploadSession) {
        return (ArrayList) CsWrapperManager.queryUploadTasks(csUploadSession);
    }
}
