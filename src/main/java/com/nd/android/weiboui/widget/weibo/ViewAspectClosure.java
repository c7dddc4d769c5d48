/*
 * Runs the woven reward body for an AspectJ around advice. run ignores its arguments and calls
 * MicroblogView.performReward with the view at state[0] and the join point at state[1], then
 * returns null.
 */
package com.nd.android.weiboui.widget.weibo;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 环绕通知的闭包，执行 MicroblogView 中被织入的方法体
public class ViewAspectClosure extends AroundClosure {
    public ViewAspectClosure(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MicroblogView.performReward((MicroblogView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
