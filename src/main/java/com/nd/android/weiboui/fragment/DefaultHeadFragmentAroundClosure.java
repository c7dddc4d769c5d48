/*
 * Lets AspectJ around advice resume an intercepted onCreateView call: the closure's state array
 * carries the target fragment and its three arguments, and run replays the call with them and
 * returns the created view.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultHeadFragmentAroundClosure extends AroundClosure {
    public DefaultHeadFragmentAroundClosure(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ((DefaultHeadFragment) state[0]).onCreateView((LayoutInflater) state[1],
                (ViewGroup) state[2], (Bundle) state[3]);
    }
}
