/*
 * Stores the activity and join point so the advice can resume the intercepted call. run() then
 * invokes CommunitySquareActivity.createCommunityBody with them.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunitySquareActivity.createCommunityBody
public class CommunitySquareCreateCommunityClosure extends AroundClosure {
    public CommunitySquareCreateCommunityClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The captured state is used rather than the run arguments; state[0] is the activity, state[1]
     * the JoinPoint, and the return is always null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunitySquareActivity.createCommunityBody((CommunitySquareActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
