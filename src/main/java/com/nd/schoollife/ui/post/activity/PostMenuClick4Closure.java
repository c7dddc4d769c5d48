/*
 * Resumes an intercepted PostMenuActivity$4 click for an AspectJ around advice. The constructor
 * saves the arguments, and run replays them into handleOnClick.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that proceeds into the original click body
public class PostMenuClick4Closure extends AroundClosure
{
    public PostMenuClick4Closure(Object[] args)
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
        // Reads the constructor array, not the run argument. Slots 0 to 2 must be listener, view
        // and join point, or the casts throw.
        Object[] state = this.state;
        {
            PostMenuActivity$4 inst = (PostMenuActivity$4) state[0];
            View targetView = (View) state[1];
            JoinPoint joinPoint$$ = (JoinPoint) state[2];
            {
                PostMenuActivity$4.handleOnClick(inst, targetView, joinPoint$$);
            }
        }
        return null;
    }
}
