/*
 * AspectJ around-advice closure that, when run, replays an ad click: the captured state holds the
 * click listener, the clicked AdItem and a String. run ignores its own arguments and returns null.
 */
package com.nd.android.weiboui.widget.hottop;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HotTopLayoutAdClosure extends AroundClosure {

    public HotTopLayoutAdClosure(Object[] args) {
        super(args);
        if(Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((AdvertView.OnAdvertItemClickedListener)(state[0])).onClicked((AdItem)(state[1]), ((String)(state[2])));
        return null;
    }
}
