/*
 * Carries the three values the advice captured for a deferred call. When run() is invoked, it
 * passes the activity, its saved Bundle and the join point to
 * CommunitySquareActivity.onCreateBody.
 */
package com.nd.schoollife.ui.community.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original body of CommunitySquareActivity.onCreateBody
public class CommunitySquareBundleClosure extends AroundClosure {
    public CommunitySquareBundleClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This closure expects three slots in state: activity, Bundle (which may be null if the caller
     * passed null), then JoinPoint. Any other order breaks the casts. It always returns null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommunitySquareActivity.onCreateBody((CommunitySquareActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
