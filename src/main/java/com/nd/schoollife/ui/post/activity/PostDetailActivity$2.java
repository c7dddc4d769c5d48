/*
 * Click listener on PostDetailActivity that reports an analytics event and opens comment input for
 * the current post. onClick does not do the work itself: it packs itself, the view and an AspectJ
 * join point into a PostDetailClickClosure and hands that to RbacAspect.checkRbac under the
 * post-thread button's @RbacCheck code. onClickBody holds the actual work.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.ui.common.forum.ForbidHelper;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.post.input.CommentReplyClickListener;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PostDetailActivity$2 implements android.view.View.OnClickListener {
   /**
    * Built once in the static initializer and shared by every click; Factory.makeJP creates a new
    * join point per click from it.
    */
   private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
   final PostDetailActivity activity;

   static {
      initJoinPoints();
   }

   PostDetailActivity$2(PostDetailActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("PostDetailActivity.java", PostDetailActivity$2.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.activity.PostDetailActivity$2", "android.view.View", "view", "", "void"), 343);
   }

   static final void onClickBody(PostDetailActivity$2 listener, View view, JoinPoint joinPoint) {
      CustomEventReporter.getInstance().reportEvent(listener.activity, "social_forum_action_thread");
      // Short-circuiting means ForbidHelper is consulted only when the post exists; a null post
      // reports the event and does nothing else, and a matched "thread_add" forbid stops the
      // comment input from opening.
      if(listener.activity.post == null || !ForbidHelper.showForbidIfMatched(listener.activity.context, listener.activity.post.getForumSection(), "thread_add")) {
         if(listener.activity.post != null) {
            (new CommentReplyClickListener(InputContentViewManager.COMMENT_TYPE.COMMENT, listener.activity.inputContentManager, listener.activity.post.getForumSection())).onClick(view);
         }

      }
   }

   @Override
   @RbacCheck(
      code = "com.nd.social.forum.post_thread_button",
      componentId = "com.nd.social.forum"
   )
   public void onClick(View view) {
      try {
         // Ordered like onClickBody's parameters: listener, view, join point.
         Object[] args = new Object[]{this, view, Factory.makeJP(onClickJoinPoint, this, this, view)};
         RbacAspect aspect = RbacAspect.aspectOf();
         aspect.checkRbac((new PostDetailClickClosure(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * T is inferred as an unchecked type, so any Throwable from the check is rethrown as is,
    * checked or not, without being wrapped.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
