/*
 * Click listener for PostMenuActivity's send-post button. onClick does no work itself: it builds a
 * join point for the call and gives RbacAspect.checkRbac a closure over the listener, the view and
 * that join point, so the aspect decides whether the click goes on. handleOnClick holds the
 * effect, which finishes the menu with bus code 6.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PostMenuActivity$2 implements View.OnClickListener
{
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PostMenuActivity activity;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("PostMenuActivity.java", PostMenuActivity$2.class);
        // Built once at class load and reused by every click; the strings describe onClick's
        // signature: modifiers, name, declaring type, parameter type and name, exceptions and
        // return type.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.activity.PostMenuActivity$2",
                "android.view.View", "arg0", "", "void"), 132);
    }

    PostMenuActivity$2(PostMenuActivity activity)
    {
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    @RbacCheck(code = "com.nd.social.forum.post_thread_button", componentId = "com.nd.social.forum")
    public void onClick(View arg0)
    {
        try
        {
            JoinPoint localJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, arg0);
            RbacAspect localRbacAspect = RbacAspect.aspectOf();
            // The closure reads this array back by index, so the order listener, view, join point
            // must not change.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = arg0;
            arrayOfObject[2] = localJoinPoint;
            localRbacAspect.checkRbac(new PostMenuClick2Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable undeclared)
        {
            // rethrow passes any Throwable from the aspect, checked or not, out of onClick without
            // wrapping it.
            throw rethrow(undeclared);
        }
    }

    static final void handleOnClick(PostMenuActivity$2 arg0, View arg1, JoinPoint joinPoint)
    {
        // -1 equals Activity.RESULT_OK, the same result code the menu's inline buttons send.
        arg0.activity.finishWithBusCode(-1, 6);
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable is thrown as-is; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
