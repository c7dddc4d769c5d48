/*
 * Fetches the minor industries under one parent industry on a worker and reports through the
 * request listener, with a cache keyed by parent id. A cached list is reported at once, yet the
 * network call still runs and, on success, refreshes the cache and reports again.
 */
package com.nd.cloud.org.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.runnable.AbstractRequest;
import com.nd.cloud.base.runnable.OnRequestFinishListener;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.ReqIndustry;

import java.util.List;

class GetIndustries extends AbstractRequest<List<CompanyIndustry>> {
    private final Context mContext;
    private final int mParentIndustryId;

    /**
     * Set from another thread by cancel(); checked before starting and after the network call, so
     * a cancel during the call drops its result while the cache is still updated.
     */
    private volatile boolean mCancel;

    /**
     * Passed in by the caller, so requests built with the same array share it.
     */
    private final SparseArray<List<CompanyIndustry>> mMinorIndustryCache;

    GetIndustries(Context context, int parentIndustryId, SparseArray<List<CompanyIndustry>> minorInsutryCache, OnRequestFinishListener<List<CompanyIndustry>> listener) {
        super(listener);

        mContext = context;
        mParentIndustryId = parentIndustryId;
        mMinorIndustryCache = minorInsutryCache;
    }

    void cancel() {
        mCancel = true;
    }

    @Override
    public void run() {
        try {
            if(!mCancel) {
                if(null != mMinorIndustryCache.get(mParentIndustryId)) {
                    this.notifyRequestSuccess(mMinorIndustryCache.get(mParentIndustryId));
                }
                ReqIndustry ret = OrgBiz.WGetIndustryList(mParentIndustryId);
                if(ret.getCode() == 1) {
                    mMinorIndustryCache.put(mParentIndustryId, ret.getData());
                }
                if (!mCancel) {
                    if (ret.getCode() == 1) {
                        this.notifyRequestSuccess(ret.getData());
                    } else {
                        this.notifyRequestFail(new HttpException(TextUtils.isEmpty(ret.getErrorMessage()) ?
                            mContext.getString(R.string.co_org_req_tip_fail) : ret.getErrorMessage()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are reported even after cancel.
            this.notifyRequestFail(e);
        }
    }
}
