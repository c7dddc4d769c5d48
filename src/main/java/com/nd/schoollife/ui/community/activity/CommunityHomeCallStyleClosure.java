/*
 * Holds the state of one intercepted CommunityHomeActivity call so AspectJ around advice can
 * resume it, and run replays that call through the activity's static callStyleAroundBody.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure for a CommunityHomeActivity join point
public class CommunityHomeCallStyleClosure extends AroundClosure{
    public CommunityHomeCallStyleClosure(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] jpcs) {
        Object[] state = this.state;
        // The state array must hold the activity, the CallStyle and the JoinPoint, in that order.
        // The jpcs argument is ignored and run always returns null.
        CommunityHomeActivity.callStyleAroundBody((CommunityHomeActivity) state[0], (CallStyle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
