/*
 * Holds the activity, saved-state bundle and join point in its state array, so the RBAC aspect can
 * run the activity's real onCreate body when it proceeds.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoShiGoodsListActivity$AjcClosure1 extends AroundClosure {
    public FoShiGoodsListActivity$AjcClosure1(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] _AjcArgs) {
        Object[] newArgs = this.state;
        // The casts rely on the element order of the state array built in onCreate: activity,
        // bundle, then join point.
        FoShiGoodsListActivity.onCreate_aroundBody0((FoShiGoodsListActivity) newArgs[0], (Bundle) newArgs[1], (JoinPoint) newArgs[2]);
        return null;
    }
}
