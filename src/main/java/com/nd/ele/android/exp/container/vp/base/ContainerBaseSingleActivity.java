/*
 * Generic abstract activity layered on BaseCoreSingleFragmentActivity and typed by the fragment it
 * hosts. Unlike the other container bases here, it does no injection and holds no DataLayer.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.core.base.BaseCoreSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * ContainerBaseSingleActivity
 * <p>To create the BaseSingleFragmentActivity of module</p>
 */

public abstract class ContainerBaseSingleActivity<F extends Fragment> extends BaseCoreSingleFragmentActivity<F> {

    public ContainerBaseSingleActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
