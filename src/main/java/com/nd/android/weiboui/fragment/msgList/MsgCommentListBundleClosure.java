/*
 * Replays an intercepted onCreate by passing the stored fragment, saved-state Bundle and JoinPoint
 * to MsgCommentListFragment.onCreate_aroundBody0.
 */
package com.nd.android.weiboui.fragment.msgList;

import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that forwards a saved-state bundle to {@link MsgCommentListFragment}.
 */
public class MsgCommentListBundleClosure extends AroundClosure {
    static {
        // Boolean.FALSE unboxes to false, so this print never runs; the block only references Hack
        // from the static initializer.
        if(Boolean.FALSE)System.out.println(Hack.class);
    }

    public MsgCommentListBundleClosure(Object []args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        MsgCommentListFragment.onCreate_aroundBody0(((MsgCommentListFragment) state[0]), (( Bundle ) state[1]), (( JoinPoint )state[2]));
        return null;
    }

}
