/*
 * Replays a compose-screen open call from an AspectJ around closure. The stored state holds a
 * context, string, MicroblogScope, boolean and join point in slots zero to four. run unpacks them
 * in place of its own args and passes them to openComposeActivityImpl, then returns null.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.runtime.internal.AroundClosure;

public class ShowActivityClosure extends AroundClosure {
    public ShowActivityClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeiboActivityUtils.openComposeActivityImpl((android.content.Context) state[0], (java.lang.String) state[1], (MicroblogScope) state[2], org.aspectj.runtime.internal.Conversions.booleanValue(state[3]), (org.aspectj.lang.JoinPoint) state[4]);
        return null;
    }
}
