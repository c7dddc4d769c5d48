/*
 * Downloads shared reference data into PublicDataStore in a fixed order: industries with scales,
 * then major industries with the minor list of each, then jobs. A static flag lets only one run
 * proceed at a time across all instances; a call made during a run returns at once. Each request
 * loops only while the network is active. It ends after any response, storing data only when the
 * code is 1. On an exception it logs, sleeps and retries within a limit.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.ReqIndustry;
import com.nd.cloud.org.entity.ReqIndustryAndScale;
import com.nd.cloud.org.entity.ReqJobList;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueryPublicData implements Runnable {
    private static final int REQ_FAIL_SLEEP_TIME = 2000;

    private static final int MAX_TRY_TIMES = 3;

    private static final AtomicBoolean sRequesting = new AtomicBoolean(false);

    private final Context mContext;

    public QueryPublicData(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void run() {
        // getAndSet returns the previous value, so true means another run is in progress and this
        // one must not start.
        if (sRequesting.getAndSet(true)) {
            return;
        }

        try {
            // Passed by value, so each request starts its own retry count at 0.
            int count = 0;

            requestIndustryAndScale(count);
            requestIndustryList(count);
            requestJobList(count);
        } finally {
            // Cleared in finally so a later run can start even if this one ends abnormally.
            sRequesting.set(false);
        }
    }

    void requestIndustryAndScale(int count){
        while (BaseUtil.hasActiveNetwork(mContext)) {
            try {
                ReqIndustryAndScale ret = OrgBiz.WGetIndustryScale();
                if (ret.getCode() == 1) {
                    PublicDataStore.getInstance().setCompanyIndustries(ret.getData().getIndustryList());
                    PublicDataStore.getInstance().setCompanyScale(ret.getData().getScaleList());
                }

                break;
            } catch (Exception e) {
                Logger.d("QueryPublicData", "try times " + (++count));
                // The count is incremented before this test, so failures 1 to 3 each sleep 2000 ms
                // and retry, and the fourth failure stops: at most four attempts.
                if (count > MAX_TRY_TIMES) {
                    break;
                }
                BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
            }
        }
    }

    void requestIndustryList(int count) {
        while (BaseUtil.hasActiveNetwork(mContext)) {
            try {
                ReqIndustry ret = OrgBiz.WGetIndustryList(0);
                if (ret.getCode() == 1) {
                    List<CompanyIndustry> majorIndustry = ret.getData();

                    PublicDataStore.getInstance().setMajorCompanyIndustries(majorIndustry);

                    // Runs inside the same try, so a failure fetching any minor list retries the
                    // whole request, including the major list that was already stored.
                    cacheMinorIndustries(majorIndustry);
                }

                break;
            } catch (Exception e) {
                Logger.d("QueryPublicData", "try times " + (++count));
                if (count > MAX_TRY_TIMES) {
                    break;
                }
                BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
            }
        }
    }

    void requestJobList(int count){
        while (BaseUtil.hasActiveNetwork(mContext)) {
            try {
                ReqJobList reqJobList = OrgBiz.WGetOrgZwList();
                if (reqJobList.getCode() == 1) {
                    PublicDataStore.getInstance().setPeopleJobs(reqJobList.getData());
                }

                break;
            } catch (Exception e) {
                Logger.d("QueryPublicData", "try times " + (++count));
                if (count > MAX_TRY_TIMES) {
                    break;
                }
                BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
            }
        }
    }

    void cacheMinorIndustries(List<CompanyIndustry> majorIndustry) throws IOException {
        // A successful response with null data stores no minor lists.
        if(majorIndustry == null){
            return;
        }

        for (CompanyIndustry m : majorIndustry) {
            // One request per major industry, each keyed by that industry's id; an IOException
            // stops the remaining ones and propagates to the caller's retry loop.
            ReqIndustry ret = OrgBiz.WGetIndustryList(m.getIndId());
            if (ret.getCode() == 1) {
                PublicDataStore.getInstance().putMinorCompanyIndustries(m.getIndId(), ret.getData());
            }
        }
    }
}
