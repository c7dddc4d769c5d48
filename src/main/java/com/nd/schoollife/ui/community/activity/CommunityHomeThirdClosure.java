/*
 * Holds the state of one intercepted CommunityHomeActivity call for AspectJ around advice, and run
 * resumes it through the activity's static thirdAroundBody.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure for a CommunityHomeActivity join point
public class CommunityHomeThirdClosure extends AroundClosure{
    public CommunityHomeThirdClosure(Object[] state) {
        super(state);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] jpcs) {
        Object[] state = this.state;
        // State index 0 must be the activity and index 1 the JoinPoint. jpcs is ignored and run
        // always returns null.
        CommunityHomeActivity.thirdAroundBody((CommunityHomeActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
