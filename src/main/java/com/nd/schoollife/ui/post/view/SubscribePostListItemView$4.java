package com.nd.schoollife.ui.post.view;

import android.view.View;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * A sent post's comment button in a post list: opens the post's detail, with the reply box when
 * the user may reply (isNeedShowComment, checked by RbacAspect under "post_thread_button").
 */
class SubscribePostListItemView$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0;
	final SubscribePostListItemView itemView;

	static {
		Factory factory = new Factory("SubscribePostListItemView.java", SubscribePostListItemView$4.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isNeedShowComment",
				"com.nd.schoollife.ui.post.view.SubscribePostListItemView$4", "", "", "", "boolean"), 408);
	}

	SubscribePostListItemView$4(SubscribePostListItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		CustomEventReporter.getInstance().reportEvent(itemView.getContext(), "social_forum_action_thread");
		if(v.getTag() != null && v.getTag() instanceof PostInfoBean){
			itemView.gotoPostDetailActivity((PostInfoBean)v.getTag(), isNeedShowComment());
		}
	}

	@RbacCheck(code = "com.nd.social.forum.post_thread_button",componentId = "com.nd.social.forum", msgResName = "")
	private boolean isNeedShowComment(){
		try {
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
			return Conversions.booleanValue(RbacAspect.aspectOf().checkRbac(
					new SubscribePostListItemView$4$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648)));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final boolean isNeedShowComment_aroundBody0(SubscribePostListItemView$4 listener, JoinPoint point) {
		return true;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
