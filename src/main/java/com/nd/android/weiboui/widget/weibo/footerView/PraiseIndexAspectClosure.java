/*
 * Around-advice closure whose state holds the praise view, a boxed int and the join point; run
 * ignores its args, unboxes the int with Conversions.intValue, passes all three to
 * applyPraiseEffect and returns null.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PraiseIndexAspectClosure extends AroundClosure{
	public PraiseIndexAspectClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public Object run(Object[] args){
		Object[] ajc$tempArgs = this.state;
		FooterItemPraiseView.applyPraiseEffect((FooterItemPraiseView) ajc$tempArgs[0], Conversions.intValue(ajc$tempArgs[1]), (JoinPoint) ajc$tempArgs[2]);
		return null;
	}
}
