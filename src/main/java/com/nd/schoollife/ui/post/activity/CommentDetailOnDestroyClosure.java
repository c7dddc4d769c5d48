/*
 * Around-advice closure holding a CommentDetailActivity and its join point; when the advice
 * proceeds, run hands both to the activity's static onDestroyBody.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentDetailOnDestroyClosure extends AroundClosure{
	public CommentDetailOnDestroyClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public java.lang.Object run(Object[] args) {
		Object[] state = this.state;
		// Reads state by fixed index, with the activity in slot 0 and the join point in slot 1;
		// the args parameter is not used.
		CommentDetailActivity targetObject = (CommentDetailActivity)state[0];
		JoinPoint ajc$thisJoinPoint = (JoinPoint)state[1];
		CommentDetailActivity.onDestroyBody(targetObject, ajc$thisJoinPoint);
		return null;
	}
}
