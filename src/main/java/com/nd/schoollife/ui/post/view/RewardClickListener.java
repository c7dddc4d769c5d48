/*
 * Guards the reward strip click with an RBAC check. onClick builds a join point for itself, wraps
 * the real handler onClickBody in a RewardClickClosure and passes it to RbacAspect.checkRbac.
 * onClickBody starts a reward for the header's main post only when the post exists and its send
 * status is 0.
 */
package com.nd.schoollife.ui.post.view;

import android.view.View;

import com.nd.schoollife.bussiness.RewardManager;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RewardClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;
	final PostDetailHeaderView postDetailView;

	static {
		preClinit();
	}

	// Static join point of onClick, used by the RBAC check
	private static void preClinit() {
		// The static part is built once at class load and reused by every click.
		Factory factory = new Factory("PostDetailHeaderView.java", RewardClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.nd.schoollife.ui.post.view.PostDetailHeaderView$3",
						"android.view.View", "v", "", "void"), 317);
	}

	RewardClickListener(PostDetailHeaderView postDetailView) {
		this.postDetailView = postDetailView;
	}

		static final void onClickBody(RewardClickListener listener, View v, JoinPoint point) {
		if (listener.postDetailView.mPostInfo != null && listener.postDetailView.mPostInfo.getMainPost() != null && listener.postDetailView.mPostInfo.getSendStatus() == 0) {
			RewardManager.INSTANCE.doReward(listener.postDetailView.getContext(), listener.postDetailView.mPostInfo.getMainPost());
		}
	}

	@Override
	@RbacCheck(code = "com.nd.social.forum.post_award_button", componentId = "com.nd.social.forum")
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			RbacAspect aspect = RbacAspect.aspectOf();
			Object[] state = new Object[]{this, v, joinPoint};
			// The state array order must match the order in which RewardClickClosure unpacks it.
			aspect.checkRbac(new RewardClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable, checked or not, is rethrown unchanged, since rethrow declares an
			// unchecked type parameter.
			throw rethrow(throwable);
		}
	}

	/**
	 * Type erasure makes the cast unchecked, so any Throwable leaves the method as is; the
	 * RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
