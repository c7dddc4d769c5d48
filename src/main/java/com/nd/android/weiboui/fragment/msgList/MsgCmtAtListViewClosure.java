/*
 * Replays an intercepted list-view creation by unpacking four stored state entries into
 * MsgCmtAtListFragment.createListView and returning the view it builds.
 */
package com.nd.android.weiboui.fragment.msgList;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that creates the list view of {@link MsgCmtAtListFragment}.
 */
public class MsgCmtAtListViewClosure extends AroundClosure {
    static {
        if(Boolean.FALSE)System.out.println(Hack.class);
    }

    public MsgCmtAtListViewClosure(Object []args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is fragment, LayoutInflater, Bundle, JoinPoint, and any other order
        // fails with ClassCastException; run's own args go unused.
        return MsgCmtAtListFragment.createListView(((MsgCmtAtListFragment) state[0]), (( LayoutInflater ) state[1]), (( Bundle ) state[2]), (( JoinPoint )state[3]));
    }

}
