/*
 * Wraps an intercepted click on PostDetailActivity$3 so an AspectJ around advice can proceed with
 * it. run reads the stored state and calls onClickAroundBody with the same instance, view and join
 * point.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that proceeds into the original click body
public class PostDetailClickClosure2 extends AroundClosure
{
    public PostDetailClickClosure2(Object[] args)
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
        // The run argument is unused and the constructor array is read. Slot order (listener,
        // view, join point) must match or the casts fail.
        Object[] state = this.state;
        {
            PostDetailActivity$3 inst = (PostDetailActivity$3) state[0];
            View v = (View) state[1];
            JoinPoint joinPoint$$ = (JoinPoint) state[2];
            {
                PostDetailActivity$3.onClickAroundBody(inst, v, joinPoint$$);
            }
        }
        return null;
    }
}
