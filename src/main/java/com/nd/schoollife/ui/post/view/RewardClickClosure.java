/*
 * Runs RewardClickListener.onClickBody when invoked, unpacking the listener, the clicked view and
 * the join point from its state array in that order.
 */
package com.nd.schoollife.ui.post.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RewardClickClosure extends AroundClosure {
	public RewardClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] closureState = this.state;
		RewardClickListener.onClickBody((RewardClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
		return null;
	}
}
