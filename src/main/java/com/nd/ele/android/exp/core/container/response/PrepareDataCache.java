/*
 * Holds the Prepare and ContinuePrepare of the current response screen in one lazily created
 * shared instance. init and destroy both drop that instance, so the next getInstance call builds
 * an empty one.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.sdp.imapp.fix.Hack;

/**
 * PrepareDataCache
 */

public class PrepareDataCache {

    private static PrepareDataCache mInstance;

    private Prepare mPrepare;
    private ContinuePrepare mContinuePrepare;
    public PrepareDataCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked creation, locking on the ExpCacheManager class object rather than on this
     * class.
     */
    public static PrepareDataCache getInstance() {
        if (mInstance == null) {
             synchronized (ExpCacheManager.class) {
                 if(mInstance == null) {
                     mInstance = new PrepareDataCache();
                 }
             }
        }
         return mInstance;
    }

    /**
     * The instance is discarded rather than its fields cleared, so code still holding the old
     * reference keeps the old values.
     */
    public static void init(){
        mInstance = null;
    }

    public Prepare getPrepare() {
        return mPrepare;
    }

    public void setPrepare(Prepare prepare) {
        this.mPrepare = prepare;
    }

    public ContinuePrepare getContinuePrepare() {
        return mContinuePrepare;
    }

    public void setContinuePrepare(ContinuePrepare continuePrepare) {
        this.mContinuePrepare = continuePrepare;
    }
    public static void destroy(){
        mInstance = null;
    }
}
