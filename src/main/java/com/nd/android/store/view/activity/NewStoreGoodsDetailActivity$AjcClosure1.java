/*
 * Lets AspectJ around advice resume the body of NewStoreGoodsDetailActivity.onCreate: the
 * constructor keeps the argument array, and run replays it through onCreate_aroundBody0.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewStoreGoodsDetailActivity$AjcClosure1 extends AroundClosure
{
    public NewStoreGoodsDetailActivity$AjcClosure1(Object[] args)
    {
        super(args);
        boolean booleanValue = Boolean.FALSE.booleanValue();
        if (booleanValue)
            System.out.println(Hack.class);
    }

    @Override
    public Object run(Object[] args)
    {
        // The array order is fixed as activity, Bundle, then JoinPoint, and run always returns
        // null.
        Object[] state = this.state;
        NewStoreGoodsDetailActivity.onCreate_aroundBody0((NewStoreGoodsDetailActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
