/*
 * Holds the arguments of an intercepted PostMenuActivity onCreate so an AspectJ around advice can
 * proceed into the real body. run unpacks the stored activity, saved state bundle and join point
 * and calls onCreateBody.
 */
package com.nd.schoollife.ui.post.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that proceeds into the original onCreate body
public class PostMenuCreateClosure extends AroundClosure
{
    public PostMenuCreateClosure(Object[] args)
    {
        super(args);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args)
    {
        // The bundle slot may legitimately hold null on a fresh start, and the cast passes null
        // through. The slot order must be activity, bundle, join point.
        Object[] state = this.state;
        {
            PostMenuActivity activity = (PostMenuActivity) state[0];
            Bundle savedInstanceState = (Bundle) state[1];
            JoinPoint joinPoint$$ = (JoinPoint) state[2];
            {
                PostMenuActivity.onCreateBody(activity, savedInstanceState, joinPoint$$);
            }
        }
        return null;
    }
}
