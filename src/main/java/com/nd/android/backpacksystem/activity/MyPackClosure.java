/*
 * Adapts myPack for RbacAspect. It keeps the state array built there and, when run, passes indices
 * 0 to 3 (component, context, page URI, join point) to myPackBody. It ignores args and returns
 * null.
 */
package com.nd.android.backpacksystem.activity;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyPackClosure extends AroundClosure {
	
public MyPackClosure(Object[] state){
	super(state);
	if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
}
@Override
public Object run(Object[] args) {
	Object[] state = this.state;
	BackpackComponent.myPackBody((BackpackComponent)state[0],(Context)state[1],(PageUri)state[2],(JoinPoint)state[3]);
	return null;
}
}
