/*
 * Stacks snackbar views in one container, newest at child index 0, and animates them in and out on
 * the main thread. add builds a view for a message and slides it down from one view height above
 * its place, while every older child shifts down by the same amount. When that animation ends or
 * is cancelled, the manager drops the first child past capacity and starts the message's timeout.
 * A timeout is a Handler message carrying the id, and it leads to an animated removeViewById.
 * mIds, mViewMap and mAnimatorSet are shared by all these paths, and each new animation first ends
 * a running one.
 */
package com.nd.module_popup.widget.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nd.module_popup.util.AccessibilityUtil;

import java.util.ArrayList;
import java.util.Collection;

public class NDSnackBarManager {
    /**
     * Handler message code for timeouts; the message's obj is the snackbar id.
     */
    private static final int MSG_TIMEOUT = 1;
    /**
     * Delays in ms: the short one is for duration -1, the long one for 0 and any other negative
     * except -2.
     */
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int DEFAULT_CAPACITY = 1;
    /**
     * Animation length in ms for removals and release, and for entries whose message sets no
     * positive animate duration.
     */
    private static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * How many children stay after an enter animation; the child at this index is the first one
     * dropped.
     */
    private int mCapacity = DEFAULT_CAPACITY;
    private final Handler mHandler;
    private final ViewGroup mContainer;
    /**
     * Maps id to view; an entry leaves as soon as its removal starts, even while the view is still
     * animating out.
     */
    private ArrayMap<String, View> mViewMap = new ArrayMap<>();
    /**
     * Ids in the order they were added, so index 0 is the oldest, the reverse of the container's
     * child order.
     */
    private ArrayList<String> mIds = new ArrayList<>();
    private AnimatorSet mAnimatorSet;
    /**
     * Handed to each view when it is built, so a later change reaches only views added afterwards.
     */
    private NDSnackBarItemClickListener mListener;


    public NDSnackBarManager(ViewGroup container) {
        this.mContainer = container;
        // Timeouts are handled on the main looper, so removals touch views on the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    handleTimeout(msg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Drops an id's timeout, list entry and map entry, then removes its view at once or after a
     * 300 ms animation; an empty or null id does nothing.
     */
    private void removeViewById(String uuid, boolean animator) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Immediate path used for capacity trimming; other children keep their translations.
        if (!animator) {
            mHandler.removeCallbacksAndMessages(uuid);
            mIds.remove(uuid);
            View view = mViewMap.remove(uuid);
            mContainer.removeView(view);
        } else {
            // Ending a running set first lets its listeners finish their own removals before
            // positions are read here.
            clearAnimationSet();
            // Taken before the id is removed: true when this is the oldest entry in mIds.
            boolean lastItem = mIds.size() > 0 && TextUtils.equals(uuid, mIds.get(0));
            mHandler.removeCallbacksAndMessages(uuid);
            mIds.remove(uuid);
            final View view = mViewMap.remove(uuid);
            // An unknown or already removed id has no view; only its bookkeeping was cleared.
            if (view == null) {
                return;
            }
            // Slides only this view up by its height; e.g. translation 0 and height 120 animates
            // from 0 to -120.
            if (lastItem) { // 移除第一个
                float translationY = view.getTranslationY();
                int height = view.getHeight();
                ObjectAnimator removeAnimator = ObjectAnimator.ofFloat(view, "translationY",
                        translationY, translationY - height);
                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
                // Cancel and end both detach the view, so ending the set early still removes it.
                mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mContainer.removeView(view);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mContainer.removeView(view);
                    }
                });
                mAnimatorSet.playTogether(removeAnimator);
                mAnimatorSet.start();
            } else {
                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
                ArrayList<Animator> animators = new ArrayList<>();
                // The shift starts at this view's index, so it and every older child after it move
                // up by its height before it is detached.
                int index = mContainer.indexOfChild(view);
                generateMoveViewAnimator(index, animators, -view.getHeight());
                mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mContainer.removeView(view);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mContainer.removeView(view);
                    }
                });
                mAnimatorSet.playTogether(animators);
                mAnimatorSet.start();
            }
        }
    }

    /**
     * A null obj is ignored; otherwise the id posted by scheduleTimeout is removed with animation.
     */
    private void handleTimeout(Message message) {
        if (message.obj != null) {
            String uuid = (String) message.obj;
            removeViewById(uuid, true);
        }
    }

    /**
     * Called after the enter animation: -2 never dismisses, -1 waits 1500 ms, 0 and other
     * negatives wait 2750 ms, and a positive value is used as ms.
     */
    private void scheduleTimeout(NDSnackBarMessage message) {
        int duration = message.getDuration();
        // -2: shown until removed explicitly
        if (duration == -2) {
            return;
        }
        if (duration <= 0) {
            // -1: short duration, anything else non-positive: long duration
            if (duration == -1) {
                duration = SHORT_DURATION_MS;
            } else {
                duration = LONG_DURATION_MS;
            }
        }
        String uuid = message.getId();
        // Cancelling first keeps at most one pending timeout per id.
        mHandler.removeCallbacksAndMessages(uuid);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, uuid), duration);
    }

    /**
     * Records the id last in mIds, puts the view on top at child index 0, and starts its enter
     * animation.
     */
    public void add(NDSnackBarMessage message) {
        // Ending a running animation here lets its trimming and scheduling run before the new
        // child shifts the indices.
        clearAnimationSet();
        View view;
        // style 10: custom view
        if (message.getStyle() == 10 && message.getmCustomView() != null) {
            view = NDSnackBarCustomView.create(mContainer.getContext(), message, mListener);
        } else {
            view = NDSnackBarView.create(mContainer.getContext(), message, mListener);
        }
        String uuid = message.getId();
        mIds.add(uuid);
        mViewMap.put(uuid, view);
        mContainer.addView(view, 0);
        handleViewAnimator(view, message);
        if (!TextUtils.isEmpty(message.getContent())) {
            AccessibilityUtil.announceForAccessibility(view, message.getContent(), 0);
        }
    }

    /**
     * end() runs end listeners at once, so their removals happen before the caller continues; a
     * set that is not running stays referenced.
     */
    private void clearAnimationSet() {
        if (mAnimatorSet != null) {
            if (mAnimatorSet.isRunning()) {
                mAnimatorSet.end();
                mAnimatorSet = null;
            }
        }
    }

    /**
     * Returns a positive animate duration as given, else 300; e.g. 0 gives 300 and 500 gives 500.
     */
    private int handleAnimatorDuration(NDSnackBarMessage message) {
        int duration = DEFAULT_ANIM_DURATION;
        if (message.getAnimateDuration() > 0) {
            duration = message.getAnimateDuration();
        }
        return duration;
    }

    /**
     * The view is hidden and the set stored now, but the animation is built in a posted runnable
     * so it reads the view's height later on the UI thread.
     */
    private void handleViewAnimator(final View addView, final NDSnackBarMessage message) {
        addView.setVisibility(View.INVISIBLE);
        final AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                clearAnimationSet();
                mAnimatorSet = animatorSet;
                // E.g. height 100 animates the new view from -100 to 0 and each older child, index
                // 1 on, from its offset t to t+100.
                int addViewHeight = addView.getHeight();
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(addView, "translationY", -addViewHeight, 0);
                animatorSet.setDuration(handleAnimatorDuration(message));
                animatorSet.setInterpolator(new LinearInterpolator());
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(objectAnimator);
                generateMoveViewAnimator(1, animators, addViewHeight);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Display time counts from here, after trimming, whether the entry ended
                        // or was cancelled.
                        handleAnimatorEndCancel();
                        scheduleTimeout(message);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        handleAnimatorEndCancel();
                        scheduleTimeout(message);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible only as movement begins, so it is not seen at its final
                        // place first.
                        addView.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.playTogether(animators);
                animatorSet.start();
            }
        };
        mContainer.postDelayed(run, 0);
    }

    /**
     * After an add, the child at index mCapacity is the newest one that no longer fits; e.g.
     * capacity 1 with two children removes child 1. One child goes per call, and its tag is read
     * as its id.
     */
    private void handleAnimatorEndCancel() {
        View removeView = mContainer.getChildAt(mCapacity);
        if (removeView != null) {
            String uuid = (String) removeView.getTag();
            removeViewById(uuid, false);
        }
    }

    /**
     * One animator per child from startIndex to the end, moving each from its current translationY
     * by the given delta; a negative delta moves up.
     */
    private void generateMoveViewAnimator(int startIndex, Collection<Animator> animators, int addViewHeight) {
        int childCount = mContainer.getChildCount();
        for (int index = startIndex; index < childCount; index++) {
            View child = mContainer.getChildAt(index);
            if (child != null) {
                float translationY = child.getTranslationY();
                animators.add(ObjectAnimator.ofFloat(child, "translationY", translationY, translationY + addViewHeight));
            }
        }
    }

    private void measureSnackBarLayerHeight(int addViewHeight) {
        int height = addViewHeight;
        int childCount = mContainer.getChildCount();
        if (childCount > 0) {
            childCount--;
            for (int index = 0; index < childCount; index++) {
                View child = mContainer.getChildAt(index);
                if (child != null) {
                    height += child.getHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.height = height;
        mContainer.setLayoutParams(params);
    }

    /**
     * Both overloads animate one removal by id.
     */
    public void remove(NDSnackBarMessage message) {
        removeViewById(message.getId(), true);
    }

    public void remove(String msgId) {
        removeViewById(msgId, true);
    }

    public void removeAll() {
        release(true);
    }

    /**
     * Values below 1 throw; otherwise the oldest ids are removed without animation until at most
     * capacity remain, e.g. 4 shown with capacity 2 removes the two oldest.
     */
    public void setCapacity(int capacity) {
        if (capacity < DEFAULT_CAPACITY) throw new IllegalArgumentException("Capacity must >= "
                + DEFAULT_CAPACITY);
        this.mCapacity = capacity;
        clearViewByCapacityAtSetCapacity();
    }

    private void clearViewByCapacityAtSetCapacity() {
        int count = mIds.size();
        while (count > this.mCapacity) {
            String uuid = mIds.get(0);
            removeViewById(uuid, false);
            count = mIds.size();
        }
    }

    public int getCapacity() {
        return this.mCapacity;
    }

    /**
     * Bookkeeping and every pending timeout are cleared before the views leave; with animation the
     * whole container slides up by its height, then its children are removed and its translation
     * reset to 0.
     */
    protected void release(boolean animator) {
        clearAnimationSet();
        mHandler.removeMessages(MSG_TIMEOUT);
        mIds.clear();
        mViewMap.clear();
        if (animator) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mContainer,
                    "translationY", 0, -mContainer.getHeight()));
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mContainer.removeAllViews();
                    mContainer.setTranslationY(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mContainer.removeAllViews();
                    mContainer.setTranslationY(0);
                }
            });
            mAnimatorSet.start();
        } else {
            mContainer.removeAllViews();
        }
    }

    public void setSnackBarItemClickListener(NDSnackBarItemClickListener listener) {
        this.mListener = listener;
    }

    public NDSnackBarItemClickListener getSnackBarItemClickListener() {
        return mListener;
    }
}
