package com.nd.android.aftersalesdk;

import com.nd.android.aftersalesdk.service.IAfterSaleReasonService;
import com.nd.android.aftersalesdk.service.IAfterSaleService;
import com.nd.android.aftersalesdk.service.impl.AfterSaleReasonService;
import com.nd.android.aftersalesdk.service.impl.AfterSaleService;

/**
 * Lazily created, process-wide after-sale services.
 */
public enum AfterSaleServiceFactory {
    INSTANCE;

    private IAfterSaleService mAfterSaleService;
    private IAfterSaleReasonService mAfterSaleReasonService;

    public synchronized IAfterSaleService getAfterSaleService() {
        if (mAfterSaleService == null) {
            mAfterSaleService = new AfterSaleService();
        }
        return mAfterSaleService;
    }

    public synchronized IAfterSaleReasonService getAfterSaleReasonService() {
        if (mAfterSaleReasonService == null) {
            mAfterSaleReasonService = new AfterSaleReasonService();
        }
        return mAfterSaleReasonService;
    }
}
