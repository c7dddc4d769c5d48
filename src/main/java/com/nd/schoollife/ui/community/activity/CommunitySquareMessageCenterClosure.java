/*
 * Captures what the advice needs to resume the intercepted call. run() forwards the saved activity
 * and join point to CommunitySquareActivity.openMessageCenterBody.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunitySquareActivity.openMessageCenterBody
public class CommunitySquareMessageCenterClosure extends AroundClosure {
    public CommunitySquareMessageCenterClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The run arguments are ignored in favour of the constructor-captured state, in
     * activity-then-JoinPoint order; the result is always null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunitySquareActivity.openMessageCenterBody((CommunitySquareActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
