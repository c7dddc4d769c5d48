/*
 * Click listener for PostMenuActivity's top-post button. onClick only builds a join point and
 * gives RbacAspect.checkRbac a closure over the listener, the view and the join point, leaving the
 * aspect to decide whether the click goes on. handleOnClick carries the effect, which finishes the
 * menu with bus code 4. The join point description is built once, when the class is loaded.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PostMenuActivity$4 implements View.OnClickListener
{
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PostMenuActivity activity;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("PostMenuActivity.java", PostMenuActivity$4.class);
        // Shared static description of onClick's signature; each click pairs it with this listener
        // and the view in makeJP.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.activity.PostMenuActivity$4",
                "android.view.View", "arg0", "", "void"), 160);
    }

    PostMenuActivity$4(PostMenuActivity activity)
    {
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    @RbacCheck(code = "com.nd.social.forum.post_top_button", componentId = "com.nd.social.forum")
    public void onClick(View arg0)
    {
        try
        {
            JoinPoint localJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, arg0);
            RbacAspect localRbacAspect = RbacAspect.aspectOf();
            // Slot order listener, view, join point is what the closure reads back, so it has to
            // stay fixed.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = arg0;
            arrayOfObject[2] = localJoinPoint;
            localRbacAspect.checkRbac(new PostMenuClick4Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable undeclared)
        {
            // Any Throwable from the aspect leaves onClick unchanged, even a checked one, through
            // the erased cast in rethrow.
            throw rethrow(undeclared);
        }
    }

    static final void handleOnClick(PostMenuActivity$4 arg0, View arg1, JoinPoint joinPoint)
    {
        // Result code -1 is Activity.RESULT_OK; the caller tells the actions apart by bus code 4
        // alone.
        arg0.activity.finishWithBusCode(-1, 4);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
