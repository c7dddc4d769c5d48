/*
 * Holds one lazily created HermesAppHelper subclass; BarrierLaunchHelper calls create with the
 * component context in onInit and destroy in onDestroy, while the afterCreate and onDestroy hooks
 * here add nothing.
 */
package com.nd.ele.android.barrier.main.launch;

import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 初始化入口
 *
 */
class BarrierAppHelper extends HermesAppHelper {

    public static BarrierAppHelper mInstance;

    BarrierAppHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The second null check under the lock stops two racing callers from both constructing an
     * instance.
     */
    public static BarrierAppHelper getInstance() {
        if (mInstance == null) {
            synchronized (BarrierAppHelper.class) {
                if (mInstance == null) {
                    mInstance = new BarrierAppHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {

    }
}
