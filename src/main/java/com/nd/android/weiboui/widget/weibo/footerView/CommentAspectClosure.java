package com.nd.android.weiboui.widget.weibo.footerView;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure whose state holds the comment view and the join point; run ignores its
 * args and runs the view's click.
 */
public class CommentAspectClosure extends AroundClosure{
	public CommentAspectClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public Object run(Object[] args){
		Object[] ajc$tempArgs = this.state;
		((FooterItemCommentView) ajc$tempArgs[0]).onFooterItemClick();
		return null;
	}
}
