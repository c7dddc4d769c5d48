/*
 * Click listener for PostMenuActivity's share button. onClick builds a join point and hands
 * RbacAspect.checkRbac a closure over the listener, the view and the join point rather than acting
 * directly, so the aspect decides whether the click goes on. handleOnClick carries the effect,
 * which finishes the menu with bus code 8. The static description is built once at class load.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PostMenuActivity$9 implements View.OnClickListener
{
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PostMenuActivity activity;

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("PostMenuActivity.java", PostMenuActivity$9.class);
        // Built once per class; it records the parameter name as v, while the method's own
        // parameter is named arg0.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.activity.PostMenuActivity$9",
                "android.view.View", "v", "", "void"), 242);
    }

    PostMenuActivity$9(PostMenuActivity activity)
    {
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    @RbacCheck(code = "com.nd.social.forum.post_share_button", componentId = "com.nd.social.forum")
    public void onClick(View arg0)
    {
        try
        {
            JoinPoint localJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, arg0);
            RbacAspect localRbacAspect = RbacAspect.aspectOf();
            // Keep this order, listener, view, join point, since the closure reads the slots by
            // index.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = arg0;
            arrayOfObject[2] = localJoinPoint;
            localRbacAspect.checkRbac(new PostMenuClick9Closure(arrayOfObject).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable undeclared)
        {
            // rethrow lets any Throwable from the aspect leave onClick as it is, whether checked
            // or not.
            throw rethrow(undeclared);
        }
    }

    static final void handleOnClick(PostMenuActivity$9 arg0, View arg1, JoinPoint joinPoint)
    {
        // -1 is Activity.RESULT_OK; bus code 8 tells the caller that share was chosen.
        arg0.activity.finishWithBusCode(-1, 8);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
