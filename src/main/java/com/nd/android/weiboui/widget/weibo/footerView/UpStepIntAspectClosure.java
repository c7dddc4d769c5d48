/*
 * Around-advice closure whose state holds the up-step view at index 0 and the join point at index
 * 1; run ignores its args and returns applyPraise's int result, boxed by Conversions.intObject, as
 * the closure's result.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UpStepIntAspectClosure extends AroundClosure{
	public UpStepIntAspectClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public Object run(Object[] args){
		Object[] ajc$tempArgs = this.state;
		return Conversions.intObject(FooterItemUpStepView.applyPraise((FooterItemUpStepView) ajc$tempArgs[0], (JoinPoint) ajc$tempArgs[1]));
	}
}
