/*
 * Holds the click listener and join point captured by the advice. When the advice proceeds, run()
 * hands both to CommunityInfoOnClickListener.handleAvatarClick.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunityInfoOnClickListener.handleAvatarClick
public class CommunityInfoOnClickClosure extends AroundClosure {
    public CommunityInfoOnClickClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * state[0] must be the listener instance, not the activity, and state[1] the JoinPoint; the
     * run arguments are unused and null is always returned.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityInfoActivity.CommunityInfoOnClickListener.handleAvatarClick((CommunityInfoActivity.CommunityInfoOnClickListener) state[0],
                (JoinPoint) state[1]);
        return null;
    }
}
