package com.nd.android.weiboui.widget.weibo;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知的闭包，执行 MicroblogViewClosure5 中被织入的方法体
public class ViewClickClosure extends AroundClosure {
    public ViewClickClosure(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the MicroblogViewClosure5 instance and state[1] the join point, since the
        // cast depends on that order. The result is always null.
        MicroblogViewClosure5.getWeiboInteractionFavorateBody((MicroblogViewClosure5) state[0], (JoinPoint) state[1]);
        return null;
    }
}
