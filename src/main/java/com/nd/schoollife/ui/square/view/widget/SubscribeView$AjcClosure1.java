/*
 * An AspectJ around-closure whose run method calls SubscribeView's onPullDownToRefresh body with
 * the target view, the refresh view and the join point, taken in that order from its state array.
 * It returns null.
 */
package com.nd.schoollife.ui.square.view.widget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscribeView$AjcClosure1 extends AroundClosure {
    public SubscribeView$AjcClosure1(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        SubscribeView.onPullDownToRefresh_aroundBody0((SubscribeView) closureState[0], (PullToRefreshBase) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
