/*
 * Replays a scoped hot-weibo open call from an AspectJ around closure. The stored state array is
 * unpacked in place of run's own args and passed to openHotWeiboScopedImpl. The closure always
 * returns null.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.runtime.internal.AroundClosure;

public class ActivityStringClosure extends AroundClosure {
    public ActivityStringClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must hold context, list, int, two strings and the join point in this order; a type
        // mismatch fails the cast.
        WeiboActivityUtils.openHotWeiboScopedImpl((android.content.Context) state[0], (java.util.ArrayList) state[1], org.aspectj.runtime.internal.Conversions.intValue(state[2]), (java.lang.String) state[3], (java.lang.String) state[4], (org.aspectj.lang.JoinPoint) state[5]);
        return null;
    }
}
