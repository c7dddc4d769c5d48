/*
 * Holds the arguments of an intercepted PostDetailActivity call so an AspectJ around advice can
 * resume it later. The constructor stores the array as the closure state, and run unpacks it and
 * passes it to callAroundBody.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that proceeds into the original call body
public class PostDetailCallClosure extends AroundClosure
{
    public PostDetailCallClosure(Object[] args)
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
        // The args parameter is ignored and the array given to the constructor is read instead.
        // Its slots are positional (activity, text, call style, join point), so a different order
        // makes these casts throw ClassCastException.
        Object[] state = this.state;
        {
            PostDetailActivity activity = (PostDetailActivity) state[0];
            String text = (String) state[1];
            CallStyle callStyle = (CallStyle) state[2];
            JoinPoint joinPoint$$ = (JoinPoint) state[3];
            {
                PostDetailActivity.callAroundBody(activity, text, callStyle, joinPoint$$);
            }
        }
        // The resumed call returns nothing, so proceeding always yields null.
        return null;
    }
}
