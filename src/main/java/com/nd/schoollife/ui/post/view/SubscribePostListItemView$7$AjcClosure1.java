/*
 * Wraps the onClick body of SubscribePostListItemView$7 in an AspectJ AroundClosure, so that
 * advice can run that body later from the saved state.
 */
package com.nd.schoollife.ui.post.view;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubscribePostListItemView$7$AjcClosure1 extends AroundClosure {
  public SubscribePostListItemView$7$AjcClosure1(Object[] args) {
    super(args);
    boolean flag = Boolean.valueOf(false).booleanValue();
    if (flag) {
        System.out.println(Hack.class);
    }
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state holds the listener, the clicked View and the join point, in that order. The body is
    // void, so run returns null.
    SubscribePostListItemView$7.onClick_aroundBody0((SubscribePostListItemView$7) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
