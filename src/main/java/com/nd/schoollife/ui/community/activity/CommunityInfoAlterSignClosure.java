/*
 * The advice keeps the intercepted call for later in this closure. Its constructor captures the
 * activity and join point, and run() forwards them unchanged to
 * CommunityInfoActivity.startAlterSignActivity.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunityInfoActivity.startAlterSignActivity
public class CommunityInfoAlterSignClosure extends AroundClosure {
    public CommunityInfoAlterSignClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads captured state instead of the run arguments; the order must be activity first, then
     * JoinPoint, and the result is always null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityInfoActivity.startAlterSignActivity((CommunityInfoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
