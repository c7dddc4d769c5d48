/*
 * A full-screen overlay that is added to the root activity's decor view and hosts a ViewPager over
 * a fading background, with an optional extra-view layer on top. start() creates, focuses and
 * attaches it; when the pager's adapter is set, onAdapterChange either records a no-source
 * transition or, if initFromTransition supplied one, builds a ViewsTransitionAnimator that tracks
 * each page's view. The animator's position updates drive the background and extra-view alpha and
 * detach the overlay once a leaving animation reaches zero. Releasing the back key calls exit(),
 * which uses the animator when it is ready and otherwise a 200 ms fade before detaching.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@SuppressLint("ViewConstructor")
public class GalleryPager extends RelativeLayout implements CompatViewPager.OnAdapterChange, ViewPositionAnimator.PositionUpdateListener {

    /**
     * Stays null until onAdapterChange runs with a transition config already set; while it is null
     * or not ready, exit() uses the plain alpha fade instead.
     */
    @Nullable
    private ViewsTransitionAnimator<Integer> mAnimator;

    private final Activity mActivity;
    private CompatViewPager mPager;
    private View mBackground;
    private GestureTransitions<Integer> mFromTransitions;
    /**
     * Read only when the extra-view stub is first inflated, so setImmersive must be called before
     * the first addExtView for the screen padding to apply.
     */
    private boolean mImmersive;
    @Nullable
    private FrameLayout mExtView;
    /**
     * Set once exit begins; it stops data and page changes and prevents a second fade from
     * starting.
     */
    private boolean mIsLeaving;

    public GalleryPager(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_layout_fullscreen_pager, this, true);
        mPager = (CompatViewPager) findViewById(R.id.advanced_pager);
        mPager.setOnAdapterChange(this);

        mBackground = findViewById(R.id.advanced_full_background);
        // Starts fully opaque; onPositionUpdate later scales this alpha between 0 and 255 as the
        // transition runs.
        mBackground.getBackground().setAlpha(255);
    }

    public void addExtView(@LayoutRes int layoutId) {

        ensureExtView();
        assert mExtView != null;
        LayoutInflater.from(getContext()).inflate(layoutId, mExtView, true);
    }

    /**
     * The ViewStub is inflated only once; after that mExtView is non-null and every addExtView
     * call reuses the same container.
     */
    private void ensureExtView() {
        if (mExtView == null) {
            ViewStub extStub = (ViewStub) findViewById(R.id.vsExt);
            mExtView = (FrameLayout) extStub.inflate();
            if (mImmersive) {
                GalleryUtil.doScreenPaddingMargin(mActivity, mExtView);
            }
        }
    }

    public void addExtView(@NonNull View view, @NonNull FrameLayout.LayoutParams params) {
        Preconditions.checkNotNull(view, "Ext view cannot be null");
        Preconditions.checkNotNull(params, "Ext view params cannot be null");

        ensureExtView();
        assert mExtView != null;
        mExtView.addView(view, params);
    }

    /**
     * Treat back key release as exit()
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only the release of the back key is treated as exit, and exit() returns true, so the
        // event is consumed; the key-down and every other key go to the default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ?
                exit() : super.dispatchKeyEventPreIme(event);
    }

    public boolean isLeaving() {
        return mIsLeaving;
    }

    /**
     * Casts the adapter, so it throws ClassCastException if the adapter is not a
     * RecyclePagerAdapter, and NullPointerException if none is set.
     */
    public List<GalleryData> getData() {
        return ((RecyclePagerAdapter) mPager.getAdapter()).getDatas();

    }

    public void notifyDataSetChanged() {
        if (!isLeaving()) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setCurrentItem(int position, boolean smoothly) {
        if (!isLeaving()) {
            mPager.setCurrentItem(position, smoothly);
        }
    }

    public boolean exit() {
        // Animated path: the overlay is not removed here, because onPositionUpdate detaches it
        // once the exit animation reports position 0 while leaving.
        if (mAnimator != null && mAnimator.isReady()) {
            if (!mAnimator.isLeaving()) {
                mAnimator.exit(true);
                mIsLeaving = true;
            }
        } else if (!mIsLeaving) {
            mIsLeaving = true;
            animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
                    decor.removeView(GalleryPager.this);
                }
            }).start();
        }
        // Always reports the exit as handled, even when an exit was already running.
        return true;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * Shows GalleryPager over the root activity.
     */
    static GalleryPager start(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        // Walks up the parent chain so the overlay covers the outermost activity's window, not an
        // embedded child activity.
        activity = ensureActivityIsRootActivity(activity);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        GalleryPager photoPager = new GalleryPager(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Focus is needed so this view receives key events in dispatchKeyEventPreIme and can
        // handle the back key.
        photoPager.setFocusable(true);
        photoPager.setFocusableInTouchMode(true);
        photoPager.requestFocus();
        decor.addView(photoPager, params);
        return photoPager;
    }

    private static Activity ensureActivityIsRootActivity(Activity activity) {
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    @Override
    public void onAdapterChange(final PagerAdapter pagerAdapter) {
        // With no config set, only a no-source transition is stored and no animator is built now;
        // a later adapter change would build the animator from that stored value.
        if (mFromTransitions == null) {
            mFromTransitions = GestureTransitions.fromNone();
        } else {
            SimpleTracker pagerTracker = new SimpleTracker() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Synchronizing images and animations through ViewPager
                @Override
                public View getViewAt(int position) {
                    // Maps a pager position to that page's tracked view; if no holder exists for
                    // the position, null is returned and the animator has no view to follow.
                    RecyclePagerAdapter.ViewHolder holder = ((RecyclePagerAdapter) pagerAdapter).getViewHolder(position);
                    return holder == null ? null : holder.getTrackView();
                }

            };
            mAnimator = mFromTransitions.into(mPager, pagerTracker);
            mAnimator.addPositionUpdateListener(this);
        }
    }

    @Override
    public void onPositionUpdate(float position, boolean isLeaving) {
        // Position runs from 0 (hidden) to 1 (fully shown); for example, 0.5 gives a background
        // alpha of (int) 127.5 = 127, and 0 hides the views entirely.
        mBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        mBackground.getBackground().setAlpha((int) (255 * position));

        if (mExtView != null) {
            mExtView.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
            mExtView.setAlpha(position);
        }

        // The end of an exit animation is when the overlay is detached; reaching 0 while entering
        // does not remove it.
        if (isLeaving && position == 0f) {
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            decor.removeView(this);
        }
    }

    @Nullable
    public ViewsTransitionAnimator<Integer> getAnimator() {
        return mAnimator;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Nullable
    public FrameLayout getExtViewContainer() {
        return mExtView;
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    /**
     * Must be called before the pager's adapter is set, because onAdapterChange reads this value
     * only at that time.
     */
    public void initFromTransition(GestureTransitions<Integer> config) {
        mFromTransitions = config;
    }

    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
    }
}
