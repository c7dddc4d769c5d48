/*
 * Around-advice closure whose run ignores its arguments, calls
 * SecretUnlockManager.getInteractionFollow with the Context at state[0] and the MicroblogInfoExt
 * at state[1], and returns null.
 */
package com.nd.android.weiboui.business;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecretUnlockClosure extends AroundClosure {

  public SecretUnlockClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SecretUnlockManager.getInteractionFollow((Context) state[0], (MicroblogInfoExt) state[1]);
    return null;
  }
}
