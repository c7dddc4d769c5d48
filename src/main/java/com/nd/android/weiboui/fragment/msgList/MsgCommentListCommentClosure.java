/*
 * Replays an intercepted write-comment call by passing the stored fragment, comment and JoinPoint
 * to MsgCommentListFragment's advice method, then returns null.
 */
package com.nd.android.weiboui.fragment.msgList;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that forwards a comment to {@link MsgCommentListFragment}.
 */
public class MsgCommentListCommentClosure extends AroundClosure {
    static {
        if(Boolean.FALSE)System.out.println(Hack.class);
    }

    public MsgCommentListCommentClosure(Object []args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Entries are cast by position, so state must hold fragment, MicroblogCommentExt and
        // JoinPoint at indexes 0 to 2.
        MsgCommentListFragment.startWriteComment_aroundBody2$advice(((MsgCommentListFragment) state[0]), (( MicroblogCommentExt ) state[1]), (( JoinPoint ) state[2]));
        return null;
    }
}
