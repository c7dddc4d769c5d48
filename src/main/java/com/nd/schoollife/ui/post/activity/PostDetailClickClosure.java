/*
 * Around-advice closure holding a PostDetailActivity$2 listener, the clicked View and the join
 * point, which run passes on to the listener's static onClickBody.
 */
package com.nd.schoollife.ui.post.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PostDetailClickClosure extends AroundClosure{
	public PostDetailClickClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public java.lang.Object run(Object[] args) {
		Object[] state = this.state;
		// The three slots must be filled in this order, listener, view, join point, by whoever
		// builds the state array.
		PostDetailActivity$2 targetObject = (PostDetailActivity$2)state[0];
		View arg0 = (View)state[1];
		JoinPoint ajc$thisJoinPoint = (JoinPoint)state[2];
		PostDetailActivity$2.onClickBody(targetObject, arg0, ajc$thisJoinPoint);
		return null;
	}
}
