/*
 * Lets AspectJ proceed into MicroblogDetailActivity.replyComment. Slot 0 of the captured state is
 * the activity and slot 1 is the MicroblogCommentExt being replied to.
 */
package com.nd.android.weiboui.activity;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that runs the advised body with the captured state.
 */
public class MicroblogDetailCommentClosure extends AroundClosure {
  public MicroblogDetailCommentClosure(Object[] state) {
    super(state);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ((MicroblogDetailActivity) state[0]).replyComment((MicroblogCommentExt) state[1]);
    // replyComment yields no value, so the advice receives null.
    return null;
  }
}
