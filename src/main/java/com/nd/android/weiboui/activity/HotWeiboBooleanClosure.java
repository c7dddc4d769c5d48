/*
 * Lets AspectJ proceed into HotWeiboActivity.aroundBody. The captured state holds the activity in
 * slot 0 and the JoinPoint in slot 1, and run passes both to the body.
 */
package com.nd.android.weiboui.activity;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ closure that runs the advised body with the captured state.
 */
public class HotWeiboBooleanClosure extends AroundClosure {
  public HotWeiboBooleanClosure(Object[] state) {
    super(state);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Conversions.booleanObject boxes the primitive boolean result, because run must hand the
    // advice an Object.
    return Conversions.booleanObject(HotWeiboActivity.aroundBody((HotWeiboActivity) state[0], (JoinPoint) state[1]));
  }
}
