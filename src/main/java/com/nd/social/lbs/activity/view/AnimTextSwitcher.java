/*
 * A TextSwitcher that slides new text in from the top and old text out at the bottom, and switches
 * only when the text differs from the last value it was given.
 */
package com.nd.social.lbs.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class AnimTextSwitcher extends TextSwitcher {

    private CharSequence text;

    public AnimTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.lbs_track_top_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.lbs_track_bottom_out));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setText(CharSequence text) {
        // Comparing with equals means setting the same value again does not replay the animation;
        // the very first call always switches, even with null.
        if(this.text == null || !this.text.equals(text)){
            this.text = text;
            super.setText(text);
        }
    }
}
