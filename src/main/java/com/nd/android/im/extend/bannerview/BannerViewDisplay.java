/*
 * Shows up to three banner views stacked vertically near the top of a parent view. The constructor
 * adds a LinearLayout container to the parent and subscribes to the shared holder list, rebuilding
 * the container on the main thread each time a new sorted list arrives. onDestroy stops the
 * subscription, detaches the container and notifies the shown holders; afterwards the object
 * cannot be reused because the container is null.
 */
package com.nd.android.im.extend.bannerview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

class BannerViewDisplay {
    private static final String TAG = "BannerViewDisplay";

    /**
     * Caps the visible banners: with five holders only the first three of the sorted list are
     * shown.
     */
    private static final int MAX_DISPLAY_COUNT = 3;
    /**
     * Top margin in pixels above each banner.
     */
    private static final int BANNER_GAP = 15;
    private LinearLayout mContainer;

    /**
     * Holders currently shown; onDestroy notifies these.
     */
    private final List<IBannerViewHolder> mHolderList = new ArrayList<>();
    private Subscription mBannerViewSubscription;

    BannerViewDisplay(final ViewGroup parent) {
        initContainer(parent);

        // Sampling passes on at most the latest list every 500 ms, so a burst of changes causes
        // one rebuild; the buffer holds lists if the main thread lags.
        mBannerViewSubscription = BannerViewHolderList.getInstance()
                .getViewObservable()
                .sample(500, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IBannerViewHolder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(List<IBannerViewHolder> pViewHolders) {
                        // Full rebuild: old views and holders are dropped first, so a holder
                        // absent from the new list disappears.
                        mContainer.removeAllViews();
                        mHolderList.clear();
                        int max = pViewHolders.size();
                        if (max > MAX_DISPLAY_COUNT) {
                            max = MAX_DISPLAY_COUNT;
                        }
                        // Copies the first max holders into this object's own list.
                        mHolderList.addAll(pViewHolders.subList(0, max));

                        for (IBannerViewHolder vBannerViewHolder : mHolderList) {
                            View vView = vBannerViewHolder.getView(mContainer.getContext());
                            // addView gives the child LinearLayout params when it lacks compatible
                            // ones, which is why the margin cast comes after adding.
                            mContainer.addView(vView);
                            ((ViewGroup.MarginLayoutParams) vView.getLayoutParams()).setMargins(0, BANNER_GAP, 0, 0);
                        }
                    }
                });
    }

    private void initContainer(ViewGroup parent) {
        mContainer = new LinearLayout(parent.getContext());
        // Added before reading layout params so the parent has assigned its default params; the
        // cast below expects FrameLayout params, as the window decor view passed in by the
        // lifecycle class provides.
        parent.addView(mContainer);

        int vHeaderHeight = parent.getContext().getResources().getDimensionPixelSize(R.dimen.common_toolbar_size);
        int vWidthPixels = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        // A sixth of the screen width on each side: on a 1080 px wide screen that is 180 px per
        // side, leaving 720 px for banners.
        int vBannerMarginX = vWidthPixels / 6;


        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        FrameLayout.LayoutParams vLayoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (vLayoutParams == null) {
            vLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(vLayoutParams);
        } else {
            vLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A top margin equal to the toolbar height places the banners just below the toolbar area.
        vLayoutParams.setMargins(vBannerMarginX, vHeaderHeight, vBannerMarginX, 0);
    }

    public void onDestroy() {
        // Unsubscribing first keeps a later onNext from touching the container after it is nulled
        // below.
        if (RxJavaUtils.isSubscribed(mBannerViewSubscription)) {
            mBannerViewSubscription.unsubscribe();
            mBannerViewSubscription = null;
        }
        mContainer.removeAllViews();
        if (mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        mContainer = null;

        // Holders are told to destroy only after their views are detached.
        for (IBannerViewHolder vBannerViewHolder : mHolderList) {
            vBannerViewHolder.onDestroy();
        }
        mHolderList.clear();
    }
}
