/*
 * AspectJ around-advice closure whose run replays a click by calling onClick on the captured
 * HotTopOtherView with the captured View, using stored state rather than run's arguments.
 */
package com.nd.android.weiboui.widget.hottop;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HotTopOtherViewClosure extends AroundClosure {

    public HotTopOtherViewClosure(Object[] args) {
        super(args);
        if(Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((HotTopOtherView)(state[0])).onClick((View)(state[1]));
        return null;
    }
}
