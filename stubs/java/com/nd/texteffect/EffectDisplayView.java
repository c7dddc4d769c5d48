// Stand-in for the text effect library's display view (the library is not in the tree; no effect
// renderer is rebuilt): the text shown with a plain animation of its effect (a shake, a blink, a
// zoom), played once from startPlay, after which the listener hears effectEnd.
package com.nd.texteffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.nd.texteffect.base.IEffectListener;
import com.nd.texteffect.bean.EffectType;

public class EffectDisplayView extends TextView {

    private EffectType effectType = EffectType.NORMAL;
    private IEffectListener effectListener;

    public EffectDisplayView(Context context) {
        super(context);
    }

    public EffectDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text with the effect of this code, not yet played. */
    public void setEffectView(int code, String text) {
        effectType = EffectType.getType(code);
        setText(text);
    }

    public void setEffectListener(IEffectListener effectListener) {
        this.effectListener = effectListener;
    }

    /** Plays the effect once; a plain text ends at once. */
    public void startPlay() {
        Animation animation = createAnimation(effectType);
        if (animation == null) {
            notifyEnd();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                notifyEnd();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        startAnimation(animation);
    }

    public void stop() {
        clearAnimation();
    }

    private void notifyEnd() {
        if (effectListener != null) {
            effectListener.effectEnd();
        }
    }

    static Animation createAnimation(EffectType type) {
        Animation animation;
        switch (type) {
            case SHAKE:
                animation = new TranslateAnimation(0, 12, 0, 0);
                animation.setInterpolator(new CycleInterpolator(4));
                break;
            case BLINK:
                animation = new AlphaAnimation(1f, 0.1f);
                animation.setRepeatCount(3);
                animation.setRepeatMode(Animation.REVERSE);
                break;
            case ZOOM:
                animation = new ScaleAnimation(1f, 1.6f, 1f, 1.6f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatCount(1);
                animation.setRepeatMode(Animation.REVERSE);
                break;
            default:
                return null;
        }
        animation.setDuration(600);
        return animation;
    }
}
