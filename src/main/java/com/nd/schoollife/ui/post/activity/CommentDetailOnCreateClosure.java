/*
 * Around-advice closure holding a CommentDetailActivity and its join point; when the advice
 * proceeds, run hands both to the activity's static onCreateBody.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentDetailOnCreateClosure extends AroundClosure{
	public CommentDetailOnCreateClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public java.lang.Object run(Object[] args) {
		Object[] state = this.state;
		// The state layout is fixed: slot 0 is the activity and slot 1 the join point, while run
		// ignores args and returns null.
		CommentDetailActivity targetObject = (CommentDetailActivity)state[0];
		JoinPoint ajc$thisJoinPoint = (JoinPoint)state[1];
		CommentDetailActivity.onCreateBody(targetObject, ajc$thisJoinPoint);
		return null;
	}
}
