/*
 * Carries the activity and join point in its state array, so the RBAC aspect can run the real
 * search-navigation body when it proceeds.
 */
package com.nd.android.store.view.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoShiGoodsListActivity$AjcClosure3 extends AroundClosure {
    public FoShiGoodsListActivity$AjcClosure3(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] _AjcArgs) {
        Object[] newArgs = this.state;
        // The cast order must match the two-element state array built in gotToSeach.
        FoShiGoodsListActivity.gotToSeach_aroundBody2((FoShiGoodsListActivity) newArgs[0], (JoinPoint) newArgs[1]);
        return null;
    }
}
