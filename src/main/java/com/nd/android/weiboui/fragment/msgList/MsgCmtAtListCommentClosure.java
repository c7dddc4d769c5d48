/*
 * Replays an intercepted call by unpacking the stored state array into
 * MsgCmtAtListFragment.openReplyWithQuote, then returns null.
 */
package com.nd.android.weiboui.fragment.msgList;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that forwards a comment to {@link MsgCmtAtListFragment}.
 */
public class MsgCmtAtListCommentClosure extends AroundClosure {
    static {
        if(Boolean.FALSE)System.out.println(Hack.class);
    }

    public MsgCmtAtListCommentClosure(Object []args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts fix the state order as fragment, comment, JoinPoint, and the args passed to
        // run are not read.
        MsgCmtAtListFragment.openReplyWithQuote(((MsgCmtAtListFragment) state[0]), (( MicroblogCommentExt ) state[1]), (( JoinPoint )state[2]));
        return null;
    }
}
