/*
 * Background request that loads the child areas of a parent id and reports the list or the error
 * through the listener handed to AbstractRequest. It checks the cancel flag before the query and
 * again before reporting success. Failures are reported regardless of that flag.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.base.runnable.AbstractRequest;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

/**
 * description : 根据父Id，获取地区
 */
public class GetAreaByPId extends AbstractRequest<List<Area>> {
    /**
     * This flag is volatile, so a cancel() from another thread is seen by the worker.
     */
    private volatile boolean mCancel;

    private final int mPid;

    public GetAreaByPId(OnRequestFinishListener<List<Area>> listener, int pid) {
        super(listener);

        mPid = pid;
    }

    public void cancel() {
        mCancel = true;
    }

    @Override
    public void run() {
        try {
            // Skips the query entirely when cancelled before running.
            if (mCancel) {
                return;
            }

            List<Area> ret = AreaBiz.GetAreasByPID(mPid);

            // A cancel that arrives while the query runs suppresses the success callback.
            if (!mCancel) {
                notifyRequestSuccess(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }

}
