/*
 * Background request that searches areas by keyword and level, returning at most mLimit results,
 * and reports the list or the error through the listener handed to AbstractRequest. cancel() can
 * be called from another thread. It stops the query from starting, or suppresses the success
 * callback if it arrives while the query is running.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.base.runnable.AbstractRequest;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

/**
 * description : 根据关键字，获取地区
 */
public class GetAreaByKeyWord extends AbstractRequest<List<Area>> {
    /**
     * This flag is volatile, so a cancel() from another thread is seen by the worker.
     */
    private volatile boolean mCancel;

    private final String mKeyWord;

    private final int mLevel;

    private final int mLimit;

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> listener, String keyWord, int level){
        // With no limit given, at most 100 areas are requested.
        this(listener, keyWord, level, 100);
    }

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> listener, String keyWord, int level, int limit) {
        super(listener);

        mKeyWord = keyWord;
        mLevel = level;
        mLimit = limit;
    }

    public void cancel() {
        mCancel = true;
    }

    @Override
    public void run() {
        try {
            // Checked before the query so a request cancelled while queued does no work.
            if (mCancel) {
                return;
            }

            List<Area> ret = AreaBiz.GetAreasByKeyword(mKeyWord, mLevel, mLimit);

            // Checked again because cancel() may be called while the query runs; the result is
            // then discarded.
            if (!mCancel) {
                notifyRequestSuccess(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are reported even after a cancel; only the success path checks the flag.
            notifyRequestFail(e);
        }
    }

}
