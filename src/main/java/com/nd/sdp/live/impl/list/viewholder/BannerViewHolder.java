/*
 * Drives a banner row in a list: a ViewPager of banner pages, a caption that tracks the selected
 * page, and an RxJava timer that advances one page every three seconds. The single
 * mAutoScrollSubscription field is shared by the timer logic, the page-scroll listener and the
 * attach listener, each of which cancels or restarts it. The timer starts in the constructor and
 * stops while the row is detached or the pager is scrolling. It restarts when the row reattaches
 * or scrolling goes idle. bindData must supply the adapter before the first tick or page change,
 * since both read mBannerAdapter.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.impl.list.adapter.BannerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Seconds between automatic advances, and also the delay before the first one, because
     * Observable.interval waits one full period before its first tick.
     */
    public static final int AUTO_SCROLL_INTERVAL = 3;//自动滚动的时间间隔 单位：秒
    private ViewPager mVpBanner;
    private BannerAdapter mBannerAdapter;
    private TextView mTvBannerSummary;
    @Nullable
    private Subscription mAutoScrollSubscription;

    public BannerViewHolder(View itemView) {
        super(itemView);
        mTvBannerSummary = (TextView) itemView.findViewById(R.id.tvBannerSummary);
        mVpBanner = (ViewPager) itemView.findViewById(R.id.vpBanner);
        // The auto-scroll page listener is registered before the caption listener, and the timer
        // starts here, before the row is attached or bound.
        initAutoScroll();
        resetAutoScroll();
        initBannerContentChange();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                resetAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stopping the timer while detached keeps it from moving pages of a row that is
                // off screen; reattaching starts a new one through resetAutoScroll.
                if (mAutoScrollSubscription != null) {
                    mAutoScrollSubscription.unsubscribe();
                }
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindData(List<BannerEntity> bannerBroadcasts) {
        // Each call builds a new adapter and replaces the old one, so the caption listener and the
        // timer read positions and counts from the latest list.
        mBannerAdapter = new BannerAdapter(itemView.getContext(), bannerBroadcasts);
        mVpBanner.setAdapter(mBannerAdapter);
    }

    /**
     * 页面切换的时候标题内容变化
     */
    private void initBannerContentChange() {
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the current adapter, so the caption shows the name of the
                // banner that just became selected.
                BannerEntity bannerEntity = mBannerAdapter.getItemData(position);
                mTvBannerSummary.setText(bannerEntity.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化自动滚动功能
     */
    private void initAutoScroll() {
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /**
                 * 用户滚动动作结束的时候重新开启自动滚动
                 * 用户滚动时取消自动滚动
                 */
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    resetAutoScroll();
                } else if (mAutoScrollSubscription != null) {
                    mAutoScrollSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * 重新开启自动滚动
     */
    private void resetAutoScroll() {
        // Cancelling first keeps a single timer running; without it each reset would add another
        // interval, and pages would advance several times per period.
        if (mAutoScrollSubscription != null) {
            mAutoScrollSubscription.unsubscribe();
        }
        mAutoScrollSubscription = Observable.interval(AUTO_SCROLL_INTERVAL, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Long aLong) {
                        // Advances one page and wraps to the first: with 4 banners, item 3 gives
                        // (3 + 1) % 4 = 0.
                        mVpBanner.setCurrentItem((mVpBanner.getCurrentItem() + 1) % mBannerAdapter.getCount());
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    // Errors reaching this handler are dropped and end the subscription, so
                    // auto-scroll stays off until the next reset.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
