package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.FromTracker;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a full screen gallery over an activity: its pages, their binders, the first page, and the
 * view it opens from.
 */
public class Gallery {

    private final Activity mActivity;
    private List<? extends GalleryData> mDatas = new ArrayList<>();
    private Loader mLoader;
    private int mPosition;
    private boolean mImmersive = true;
    private boolean mTapExit;
    private GestureTransitions<Integer> mTransitions;
    private TransitionCreator mTransitionCreator;

    private Gallery(Activity activity) {
        mActivity = activity;
    }

    public static Gallery with(@NonNull Activity activity) {
        return new Gallery(Preconditions.checkNotNull(activity, "activity cannot be null"));
    }

    public Gallery data(List<? extends GalleryData> datas) {
        mDatas = datas;
        return this;
    }

    public Gallery loader(Loader loader) {
        mLoader = loader;
        return this;
    }

    public Gallery position(int position) {
        mPosition = position;
        return this;
    }

    public Gallery immersive(boolean immersive) {
        mImmersive = immersive;
        return this;
    }

    /**
     * A tap on a page closes the gallery.
     */
    public Gallery tapExit() {
        mTapExit = true;
        return this;
    }

    public Gallery tracker(View from) {
        return tracker(GestureTransitions.<Integer>from(from));
    }

    public Gallery tracker(RecyclerView recyclerView, FromTracker<Integer> tracker) {
        return tracker(GestureTransitions.from(recyclerView, tracker));
    }

    public Gallery tracker(GestureTransitions<Integer> transitions) {
        mTransitions = transitions;
        return this;
    }

    public Gallery tracker(TransitionCreator transitionCreator) {
        mTransitionCreator = transitionCreator;
        return this;
    }

    public GalleryPager start() {
        GalleryPager pager = GalleryPager.start(mActivity);
        pager.setImmersive(mImmersive);
        if (mTransitionCreator != null) {
            mTransitions = mTransitionCreator.getTransitions(pager);
        }
        if (mTransitions != null) {
            pager.initFromTransition(mTransitions);
        }
        if (mLoader == null) {
            mLoader = Loader.with(mActivity);
        }
        if (mTapExit) {
            mLoader.gesture(GestureListenerOptions.singleTap(new OnTapExitListener()));
        }
        mLoader.getRecyclePagerAdapter().setDatas(mDatas);
        pager.getViewPager().setAdapter(mLoader.getRecyclePagerAdapter());
        pager.getViewPager().setCurrentItem(mPosition, false);
        ViewsTransitionAnimator<Integer> animator = pager.getAnimator();
        if (animator != null) {
            animator.enter(mPosition, true);
        }
        return pager;
    }
}
