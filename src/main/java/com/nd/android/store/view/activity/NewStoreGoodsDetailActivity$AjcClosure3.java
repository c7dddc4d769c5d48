/*
 * Lets AspectJ around advice resume the buy-click handler of NewStoreGoodsDetailActivity by
 * calling onBuyClick_aroundBody2 with the values kept in the argument array.
 */
package com.nd.android.store.view.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewStoreGoodsDetailActivity$AjcClosure3 extends AroundClosure
{
    public NewStoreGoodsDetailActivity$AjcClosure3(Object[] args)
    {
        super(args);
        boolean booleanValue = Boolean.FALSE.booleanValue();
        if (booleanValue)
            System.out.println(Hack.class);
    }

    @Override
    public Object run(Object[] args)
    {
        // state holds the activity and then the JoinPoint, and run always returns null.
        Object[] state = this.state;
        NewStoreGoodsDetailActivity.onBuyClick_aroundBody2((NewStoreGoodsDetailActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
