/*
 * Wraps the isNeedShowComment body of SubscribePostListItemView$4 in an AspectJ AroundClosure, so
 * that advice can run that body later from the saved state.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SubscribePostListItemView$4$AjcClosure1 extends AroundClosure {
  public SubscribePostListItemView$4$AjcClosure1(Object[] args) {
    super(args);
    boolean flag = Boolean.valueOf(false).booleanValue();
    if (flag) {
        System.out.println(Hack.class);
    }
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] is the listener and state[1] the join point. The boolean result is boxed because
    // run must return an Object.
    return Conversions.booleanObject(SubscribePostListItemView$4.isNeedShowComment_aroundBody0((SubscribePostListItemView$4) state[0], (JoinPoint) state[1]));
  }
}
