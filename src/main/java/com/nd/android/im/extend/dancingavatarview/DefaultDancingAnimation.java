/*
 * Plays a two-stage entrance on a given view: it drops in from one view height above while fading
 * in, then loops a squash-and-stretch beat anchored at the bottom edge. play() builds the sequence
 * lazily. When the view has no size yet, it waits for the first global layout, because the drop
 * distance and the pivot come from the view's height. Later play() calls only restart a sequence
 * that is not running. stop() ends a running sequence. destroy() also removes any pending layout
 * listener and drops the view, after which play() does nothing.
 */
package com.nd.android.im.extend.dancingavatarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的伴舞展示过程动画
 */
@Keep
public class DefaultDancingAnimation {

    /**
     * Cleared by destroy(); the layout listener and the beat's start callback check it, so they do
     * nothing afterwards.
     */
    private View mView;

    /**
     * The appear-then-beat sequence, built once and reused by later play() calls.
     */
    private Animator mShowAnimation;

    /**
     * Kept so destroy() can unregister it if teardown happens before the first layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public DefaultDancingAnimation(View view) {
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void play() {
        if (mShowAnimation == null) {
            initShowAnimationAndPlay();
        } else {
            // A running sequence is left alone, so repeated play() calls do not interrupt it.
            if (!mShowAnimation.isRunning()) {
                mShowAnimation.start();
            }
        }
    }

    public void stop() {
        if (mShowAnimation != null && mShowAnimation.isRunning()) {
            mShowAnimation.end();
        }
    }

    public void destroy() {
        stop();
        if (mLayoutListener != null && mView != null) {
            mView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
        mShowAnimation = null;
        mView = null;
    }

    /**
     * 完成基本view的动画, 由出现继续执行多次"节拍"
     */
    private void initShowAnimationAndPlay() {
        if (mView != null) {
            // Width and height both zero means the view has not been laid out, and building now
            // would give a zero drop distance. If only one dimension is zero, the sequence is
            // still built immediately.
            if (mView.getWidth() == 0 && mView.getHeight() == 0) {//未生成大小, 用观察者模式实现
                mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        if (mView != null) {
                            // One-shot: the listener removes itself before starting, so later
                            // layout passes do not rebuild and restart the animation.
                            mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            mShowAnimation = getShowAnimation();
                            mShowAnimation.start();
                        }
                    }
                };
                mView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            } else {
                mShowAnimation = getShowAnimation();
                mShowAnimation.start();
            }
        }
    }

    /**
     * 获取展示动画, 先出现, 再继续执行多次"节拍"
     *
     * @return 出现及"节拍"的动画
     */
    private Animator getShowAnimation() {
        Animator appearAnimation = getAppearAnimation();//出现动画
        Animator beatAnimation = getBeatAnimation();//"节拍"动画
        AnimatorSet animatorSet = new AnimatorSet();//连接上面两个动画
        // The beat starts only after the 530 ms drop-in has finished.
        animatorSet.playSequentially(appearAnimation,beatAnimation);
        return animatorSet;
    }

    /**
     * 生成view出现动画, 从上往下
     *
     * @return 出现动画
     */
    private Animator getAppearAnimation() {
        // Starts one view height above its place: a 120 px view moves from -120 to 0 while fading
        // from 0 to 1, and the decelerate interpolator slows it as it lands.
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -mView.getHeight(), 0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mView, pvhTranslationY, pvhAlpha);
        animator.setDuration(530);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * 生成view"节拍"动画
     *
     * @return "节拍"动画
     */
    private Animator getBeatAnimation() {
        long durationAll = 3080;//一次完整动画持续时间
        long durationSingle = 135;//关键帧时间持续时间
        // 135 / 3080 is about 0.0438 of a cycle. The eight keyframes span 8 × 135 = 1080 ms, so
        // the view rests at scale 1 for the remaining 2000 ms of each 3080 ms cycle.
        float fractionSingle = (float)durationSingle / durationAll;//一次完整动画中单一动画的比值
        // X alternates 1.07 and 1.02 while Y alternates 0.9 and 0.98 in step, so the view widens
        // and flattens together; both return to 1 at the eighth keyframe.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(fractionSingle * 1, 1.07f),
                Keyframe.ofFloat(fractionSingle * 2, 1.02f),
                Keyframe.ofFloat(fractionSingle * 3, 1.07f),
                Keyframe.ofFloat(fractionSingle * 4, 1.02f),
                Keyframe.ofFloat(fractionSingle * 5, 1.07f),
                Keyframe.ofFloat(fractionSingle * 6, 1.02f),
                Keyframe.ofFloat(fractionSingle * 7, 1.07f),
                Keyframe.ofFloat(fractionSingle * 8, 1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(fractionSingle * 1, 0.9f),
                Keyframe.ofFloat(fractionSingle * 2, 0.98f),
                Keyframe.ofFloat(fractionSingle * 3, 0.9f),
                Keyframe.ofFloat(fractionSingle * 4, 0.98f),
                Keyframe.ofFloat(fractionSingle * 5, 0.9f),
                Keyframe.ofFloat(fractionSingle * 6, 0.98f),
                Keyframe.ofFloat(fractionSingle * 7, 0.9f),
                Keyframe.ofFloat(fractionSingle * 8, 1f),
                Keyframe.ofFloat(1f, 1f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mView, pvhScaleX, pvhScaleY);
        animator.addListener(new AnimatorListenerAdapter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mView != null) {
                    // With the pivot on the bottom edge, the base stays put and the top moves when
                    // Y shrinks; a 120 px view pivots at y = 120. The pivot is set at start
                    // because the height is only known after layout.
                    mView.setPivotY(mView.getHeight());
                }
            }
        });
        // The duration matches durationAll, and linear interpolation keeps the keyframe fractions
        // equal to the 135 ms steps.
        animator.setDuration(3080);
        animator.setInterpolator(new LinearInterpolator());
        // The beat only stops through stop() or destroy().
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART begins each cycle again from the first keyframe instead of playing backwards.
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}
