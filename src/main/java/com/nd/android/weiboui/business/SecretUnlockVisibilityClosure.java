/*
 * Around-advice closure whose run ignores its arguments, passes the Context, MicroblogVisibility
 * and MicroblogInfoExt held in state[0] through state[2] to
 * SecretUnlockManager.getInteractionReward, and returns null; the state array must hold those
 * types in that order.
 */
package com.nd.android.weiboui.business;

import android.content.Context;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecretUnlockVisibilityClosure extends AroundClosure {

  public SecretUnlockVisibilityClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SecretUnlockManager.getInteractionReward((Context) state[0], (MicroblogVisibility) state[1],
        (MicroblogInfoExt) state[2]);
    return null;
  }
}
