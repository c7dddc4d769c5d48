package com.nd.android.store.businiss;

import com.nd.android.store.businiss.serviceExt.InteractionServiceExt;

/**
 * The shop's own services over the SDKs: the comments and their counts of goods.
 */
public enum StoreServiceManager {
    INSTANCE;

    private InteractionServiceExt mInteractionService;

    public synchronized InteractionServiceExt getInteractionService() {
        if (mInteractionService == null) {
            mInteractionService = new InteractionServiceExt();
        }
        return mInteractionService;
    }
}
