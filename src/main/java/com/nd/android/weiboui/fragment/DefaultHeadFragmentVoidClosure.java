/*
 * Lets AspectJ around advice resume an intercepted getFollowAuthority call on the fragment held in
 * state[0].
 */
package com.nd.android.weiboui.fragment;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultHeadFragmentVoidClosure extends AroundClosure {
    public DefaultHeadFragmentVoidClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DefaultHeadFragment) state[0]).getFollowAuthority();
        // The wrapped call returns nothing, so the closure yields null.
        return null;
    }
}
