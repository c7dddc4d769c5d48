/*
 * Around-advice closure whose state holds the reward view at index 0 and the join point at index
 * 1; run ignores its args, passes both to FooterItemRewardView.onRewardClick and returns null.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RewardAspectClosure extends AroundClosure{
	public RewardAspectClosure(Object[] state) {
		super(state);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public Object run(Object[] args){
		Object[] ajc$tempArgs = this.state;
		FooterItemRewardView.onRewardClick((FooterItemRewardView) ajc$tempArgs[0], (JoinPoint) ajc$tempArgs[1]);
		return null;
	}
}
