/*
 * Click listener on PostDetailActivity that toggles the post's praise. onClick builds an AspectJ
 * join point for each click and passes it, inside a PostDetailClickClosure2, to
 * RbacAspect.checkRbac. The body records the click time, then chooses between praise and
 * cancelPraise from the activity's current isPraised flag and reports a matching analytics event.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the post's praise button. The click goes through RbacAspect under the
 * "post_praise_button" code, and onClickAroundBody() holds the actual toggle.
 */
class PostDetailActivity$3 implements android.view.View.OnClickListener {
   /**
    * Created once in the static initializer and reused for every click.
    */
   private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
   final PostDetailActivity activity;

   static {
      initJoinPoints();
   }

   PostDetailActivity$3(PostDetailActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("PostDetailActivity.java", PostDetailActivity$3.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.activity.PostDetailActivity$3", "android.view.View", "arg0", "", "void"), 367);
   }

   static final void onClickAroundBody(PostDetailActivity$3 listener, View view, JoinPoint joinPoint) {
      // Stamped before either branch, so every click that reaches the body records its time,
      // whichever way it toggles.
      listener.activity.praiseClickTime = System.currentTimeMillis();
      // This listener does not change isPraised itself; it only picks the direction, e.g. true
      // leads to the cancel event and cancelPraise().
      if(listener.activity.isPraised) {
         CustomEventReporter.getInstance().reportEvent(listener.activity, "social_forum_action_post_praise_cancel");
         listener.activity.cancelPraise();
      } else {
         CustomEventReporter.getInstance().reportEvent(listener.activity, "social_forum_action_post_praise");
         listener.activity.praise();
      }

   }

   @Override
   @RbacCheck(
      code = "com.nd.social.forum.post_praise_button",
      componentId = "com.nd.social.forum"
   )
   public void onClick(View view) {
      try {
         // Ordered like onClickAroundBody's parameters: listener, view, join point.
         Object[] args = new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)};
         RbacAspect aspect = RbacAspect.aspectOf();
         aspect.checkRbac((new PostDetailClickClosure2(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * T is inferred as an unchecked type, so any Throwable from the check passes through unchanged
    * and unwrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
