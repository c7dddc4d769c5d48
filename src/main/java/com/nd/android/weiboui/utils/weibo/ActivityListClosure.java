/*
 * Replays a hot-weibo open call from an AspectJ around closure. The constructor's array is kept as
 * state, and run ignores its own args. It unpacks the context, list, int and join point from slots
 * zero to three, passes them to openHotWeiboImpl, and returns null.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.runtime.internal.AroundClosure;

public class ActivityListClosure extends AroundClosure {
    public ActivityListClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeiboActivityUtils.openHotWeiboImpl((android.content.Context) state[0], (java.util.ArrayList) state[1], org.aspectj.runtime.internal.Conversions.intValue(state[2]), (org.aspectj.lang.JoinPoint) state[3]);
        return null;
    }
}
