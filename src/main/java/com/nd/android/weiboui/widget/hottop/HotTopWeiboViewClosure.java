/*
 * AspectJ around-advice closure whose run replays a click by passing the captured View to the
 * captured View.OnClickListener; run's own arguments are unused and it always returns null.
 */
package com.nd.android.weiboui.widget.hottop;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HotTopWeiboViewClosure extends AroundClosure {

    public HotTopWeiboViewClosure(Object[] args) {
        super(args);
        if(Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((View.OnClickListener)(state[0])).onClick((View)(state[1]));
        return null;
    }
}
