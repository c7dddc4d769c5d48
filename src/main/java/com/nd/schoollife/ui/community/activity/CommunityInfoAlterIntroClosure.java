/*
 * These closures let around advice resume the intercepted call later. The constructor stores the
 * target activity and the join point, and run() passes them on to
 * CommunityInfoActivity.startAlterIntroActivity.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunityInfoActivity.startAlterIntroActivity
public class CommunityInfoAlterIntroClosure extends AroundClosure {
    public CommunityInfoAlterIntroClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The args passed in are ignored; values come from state, where state[0] must be the activity
     * and state[1] the JoinPoint, or the casts throw. It always returns null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunityInfoActivity.startAlterIntroActivity((CommunityInfoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
