/*
 * Lets AspectJ proceed into MicroblogMainActivity.onCreate. Slot 0 of the captured state holds the
 * activity and slot 1 holds the Bundle passed to onCreate.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that runs the advised body with the captured state.
 */
public class MicroblogMainOnCreateClosure extends AroundClosure {
  public MicroblogMainOnCreateClosure(Object[] state) {
    super(state);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ((MicroblogMainActivity) state[0]).onCreate((Bundle) state[1]);
    // onCreate yields no value, so the advice receives null.
    return null;
  }
}
