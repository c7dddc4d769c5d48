package com.nd.android.u.tast.lottery.activity;

import com.nd.android.u.tast.lottery.common.LotteryDataHelperFactory;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Fetches the lottery result off the UI thread. targetIndex is -1 when no prize matches and -2
 * when the fetch fails.
 */
class LotMainActivity$3 extends Thread {
    final LotMainActivity activity;

    LotMainActivity$3(LotMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.lotteryResult = LotteryDataHelperFactory.getInstance().createDataHelper().getLotteryResult(this.activity.hostContext, this.activity.turnId, this.activity.itemType);
            // The index is reset before the scan, so a stale value from an earlier draw is not
            // reused.
            this.activity.targetIndex = -1;
            int i = 0;
            int prizeCount = this.activity.prizeList.size();
            // Scans every prize. If several share the result's category id, the last match wins.
            while (true) {
                if (i >= prizeCount) {
                    // The result event and the UI update happen only after the scan has finished.
                    LotMainActivity.taskResults.clear();
                    this.activity.triggerResultEvent(this.activity.lotteryResult);
                    this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.hasResult = true;
                            // The remaining count is decremented only while it is positive, so it
                            // never goes below zero.
                            if (activity.remainCount > 0) {
                                activity.remainCount--;
                            }
                            activity.updateRemainCount();
                        }
                    });
                    return;
                }
                PrizeData localPrizeData = (PrizeData) this.activity.prizeList.get(i);
                if (localPrizeData.getId() == this.activity.lotteryResult.getCateId()) {
                    this.activity.targetIndex = i;
                }
                ++i;
            }
        } catch (final DaoException e) {
            this.activity.targetIndex = -2;
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    new LotteryDaoExceptionWrapper(e).showErrorToast(activity.hostContext);
                }
            });
            Logger.e(LotMainActivity.class, e.getMessage());
        }
    }
}
