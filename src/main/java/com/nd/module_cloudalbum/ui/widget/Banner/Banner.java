/*
 * Shows up to three PilotBanner images in a looping BannerPager with one indicator dot per image,
 * sized to a fixed aspect ratio and flipped on a timer. initData trims the input into mData,
 * builds a BannerAdapter over that same list and rebuilds the dots, while the close button removes
 * the shown item from mData, re-sets the adapter and tells PilotAlbumOperator and the
 * BannerCloseListener. Auto-turning is a posted AutoTurnTask that reposts itself while turning is
 * true; touches pause and resume it, attaching starts it when there is more than one item, and
 * detaching stops it. Clicks reach the close listener only after setBannerCloseListener registers
 * on the current adapter.
 */
package com.nd.module_cloudalbum.ui.widget.Banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.photo.PilotAlbumOperator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Banner extends LinearLayout implements View.OnClickListener
{
    private BannerPager mViewPager;
    private BannerAdapter mPageAdapter;
    /**
     * One shared runnable; the same instance is posted and removed, so removeCallbacks in
     * stopTurning cancels exactly the pending turn.
     */
    private AutoTurnTask mBannerTimer;
    /**
     * True while a turn is scheduled; AutoTurnTask reposts only while it holds, so clearing it
     * ends the repost chain even if a post slipped through.
     */
    @SuppressWarnings("unused")
    private boolean turning;
    /**
     * Delay in milliseconds remembered from the last startTurning, reused when a touch ends and on
     * each repost.
     */
    private long autoTurningTime;
    private LinearLayout mllIndicatorContainer;

    private ImageView mImgClose;
    private final ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();

    /**
     * The adapter receives this same list object, so removing from it in onClick changes what the
     * adapter shows once it is re-set.
     */
    private List<PilotBanner> mData;

    public final static int DEFAULT_AUTO_TURNING_TIME = 3000;
    /**
     * Only startTurning writes it, always to true, so after the first start every touch release
     * restarts turning, even after stopTurning.
     */
    @SuppressWarnings("unused")
    private boolean canTurn = false;
    /**
     * Extra banners are dropped, e.g. five inputs keep indices 0, 1 and 2.
     */
    private static final int MAX_PAGE_COUNT = 3;// 要显示的图片上限
    private BannerCloseListener mBannerCloseListener; // 轮播图片关闭监听器
    private AlbumOwner mAlbumOwner;
    /** 保存小历点的图片 */
    private final int[] page_indicatorId = {R.drawable.cloudalbum_indicator_unselected,
                                            R.drawable.cloudalbum_indicator_selected};

    /**
     * 轮播图点击监听，将点击位置转发给关闭监听器
     */
    private final BannerAdapter.BannerClickLintener mBannerClickLintener = new BannerAdapter.BannerClickLintener()
    {
        // Registered on the adapter by setBannerCloseListener; the adapter passes the real data
        // index of the tapped page, forwarded as notifyUploadClosed.
        @Override
        public void onBannerClick(int position)
        {
            mBannerCloseListener.notifyUploadClosed(position);
        }
    };

    @TargetApi(11)
    public Banner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Each constructor ends in init, so inflation and view lookup happen once per instance.
        init(context);
    }

    public Banner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        /* 初始化轮播图 */
        View.inflate(context, R.layout.cloudalbum_layout_banner, this);
        // The inflated layout must provide these ids, and gad_viewpager must be a BannerPager or
        // the cast fails.
        mViewPager = (BannerPager)findViewById(R.id.gad_viewpager);
        mllIndicatorContainer = (LinearLayout)findViewById(R.id.ll_indicator_container);
        mImgClose = (ImageView)findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);

        // The task holds the banner only weakly, so a pending post does not keep a discarded view
        // alive.
        mBannerTimer = new AutoTurnTask(this);
    }

    /** 自动轮播， 如果开启了自动轮播，则手指碰触轮播图暂停自动轮播 **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // DOWN pauses turning and UP, CANCEL or OUTSIDE resumes it with the last delay; the event
        // is still passed on so the pager can scroll.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canTurn)
                {
                    startTurning(autoTurningTime);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (canTurn)
                {
                    stopTurning();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param banners 轮播数据
     * @Description: 设置轮播显示数据
     */
    public void initData(List<PilotBanner> banners)
    {
        // Null or empty input clears mData, releases the close listener and hides the banner.
        if (banners != null && banners.size() > 0)
        {
            if (mData == null)
            {
                mData = new ArrayList<PilotBanner>();
            }
            else
            {
                mData.clear();
            }
            if (banners.size() > MAX_PAGE_COUNT)
            {
                for (int i = 0; i < MAX_PAGE_COUNT; i++)
                {
                    mData.add(banners.get(i));
                }
            }
            else
            {
                mData.addAll(banners);
            }
            // A new adapter is built on every call, so a close listener registered on the previous
            // adapter is lost until setBannerCloseListener is called again.
            mPageAdapter = new BannerAdapter(getContext(),mData);
            // true enables looping, so with two or more items the pager count becomes
            // Integer.MAX_VALUE.
            mViewPager.setAdapter(mPageAdapter, true);
            // Dots are rebuilt after the adapter is set because setPageIndicator asks the pager
            // for its real current item.
            setPageIndicator();
            setVisibility(View.VISIBLE);
        }
        else
        {
            mData = null;
            releaseBannerCloseListener();
            setVisibility(View.GONE);
        }
    }
    /**
     * @param banners 轮播数据
     * @param listener 轮播图点击监听
     * @Description: 设置轮播显示数据  （已废弃）
     */
    @Deprecated
    public void initData(List<PilotBanner> banners, BannerAdapter.BannerClickLintener listener)
    {
        // Same trimming as initData, but the click listener goes straight into the adapter, and
        // visibility and mData are left alone on empty input.
        if (banners != null && banners.size() > 0)
        {
            if (mData == null)
            {
                mData = new ArrayList<PilotBanner>();
            }
            else
            {
                mData.clear();
            }
            if (banners.size() > MAX_PAGE_COUNT)
            {
                for (int i = 0; i < MAX_PAGE_COUNT; i++)
                {
                    mData.add(banners.get(i));
                }
            }
            else
            {
                mData.addAll(banners);
            }

            mPageAdapter = new BannerAdapter(getContext(),mData, listener);
            mViewPager.setAdapter(mPageAdapter, true);
            setPageIndicator();
        }
    }
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Turning starts here only; a later initData that adds items does not start it without
        // another attach or startTurning.
        if (mData != null && mData.size() > 1)
        {
            startTurning(DEFAULT_AUTO_TURNING_TIME);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.img_close)
        {
            if(null != mData && !mData.isEmpty())
            {
                // In loop mode the current item can be a large raw index; e.g. raw 7 with three
                // items maps to real index 1.
                final int realPosition = mPageAdapter.toRealPosition(mViewPager.getCurrentItem());
                // 关闭浮层
                PilotAlbumOperator.getInstance().closeBanner(mAlbumOwner, mData.get(realPosition), -1);
                // Closing the only item hides the view and stops turning but keeps it in mData.
                if(mData.size() == 1)
                {
                    setVisibility(View.GONE);
                    stopTurning();
                }
                else
                {
                    // Removing from the shared list shrinks the adapter; re-setting the same
                    // adapter through the plain ViewPager setter rebuilds pages with the loop flag
                    // already set, then shows item 0.
                    mData.remove(realPosition);
                    setPageIndicator();
                    // 刷新界面
                    mViewPager.setAdapter(mPageAdapter);
                    mViewPager.setCurrentItem(0);

                }
                // Reached in both branches, after the operator call.
                if(null != mBannerCloseListener)
                {
                    mBannerCloseListener.notifyManualClosed();
                }

            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancels the pending turn so the task does not keep running while the view is off screen.
        this.stopTurning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        /* 固定比例为0.4 */
        int imageViewHeight = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4);
        // Height is forced to 40% of the given width, e.g. a 1080 px width yields an exact 432 px
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageViewHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param timerTime
     * @other:设置自动轮播时间
     */
    public Banner startTurning(long timerTime)
    {
        // A restart cancels the pending post first, so two turn chains never run at once.
        if (turning)
        {
            stopTurning();
        }
        canTurn = true;
        autoTurningTime = timerTime;
        turning = true;
        // The first flip comes after timerTime ms; AutoTurnTask then reposts itself.
        postDelayed(mBannerTimer, timerTime);
        return this;
    }

    /**
     * @other:停止自动轮播
     */
    public void stopTurning()
    {
        turning = false;
        removeCallbacks(mBannerTimer);
    }

    /**
     * @Descripton: handler自动轮播时间
     */
    static class AutoTurnTask implements Runnable
    {
        private final WeakReference<Banner> bannerRef;

        AutoTurnTask(final Banner ban)
        {
            bannerRef = new WeakReference<Banner>(ban);
        }

        @Override
        public void run()
        {
            Banner banner = bannerRef.get();
            // Stops the chain when the view was collected or turning was cleared after this post
            // was queued.
            if (banner != null && banner.mViewPager != null && banner.turning)
            {
                // The raw index keeps growing; in loop mode the adapter folds it back onto mData.
                int page = banner.mViewPager.getCurrentItem() + 1;
                banner.mViewPager.setCurrentItem(page);
                // Reposts with the current autoTurningTime, so a new startTurning delay applies
                // from the next turn.
                banner.postDelayed(banner.mBannerTimer, banner.autoTurningTime);
            }
        }
    }

    public void setPageIndicator()
    {

        // Old dots are cleared on every call; with one item or no data none are drawn and no page
        // listener is set.
        mllIndicatorContainer.removeAllViews();
        mPointViews.clear();
        if(null != mData && mData.size() != 1)
        {
            for (int i = 0; i < mData.size(); i++)
            {

                ImageView imageView = new ImageView(getContext());
                // The highlighted dot matches the pager's real item, not the raw position.
                if (i == mViewPager.getRealItem())
                {
                    imageView.setImageResource(page_indicatorId[1]);
                }
                else
                {
                    imageView.setImageResource(page_indicatorId[0]);
                }
                mPointViews.add(imageView);
                int width = (int)(getContext().getResources().getDimension(R.dimen.cloudalbum_indicator_width));
                mllIndicatorContainer.addView(imageView, width, width);
                LayoutParams layoutParams = (LayoutParams)imageView.getLayoutParams();
                // Margins are raw pixels, not scaled dimensions.
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                imageView.setLayoutParams(layoutParams);
            }
            // BannerPager keeps this as its outer listener and passes it real indexes, so the
            // position matches the dot list index.
            mViewPager.setOnPageChangeListener(new IndicatorPageListener(mPointViews));
        }
    }

    public void setBannerCloseListener(BannerCloseListener bannerCloseListener)
    {
        mBannerCloseListener = bannerCloseListener;
        // Without an adapter the listener is only stored; clicks are wired once an adapter exists
        // and this is called again.
        if (mPageAdapter != null)
        {
            mPageAdapter.registerBannerClickLintener(mBannerClickLintener);
        }
    }

    public void releaseBannerCloseListener()
    {
        // The click listener field is final and always set, so this depends only on an adapter
        // existing.
        if (mBannerClickLintener != null && mPageAdapter != null)
        {
            mPageAdapter.unRegisterBannerClickLintener();
        }
        if(null != mBannerCloseListener)
        {
            mBannerCloseListener = null;
        }
    }

    class IndicatorPageListener implements ViewPager.OnPageChangeListener
    {
        private ArrayList<ImageView> pointViews;

        public IndicatorPageListener(ArrayList<ImageView> pointViews)
        {
            this.pointViews = pointViews;
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // The position comes from BannerPager already mapped to a real index, e.g. 0 to 2 for
            // three items.
            for (int i = 0; i < pointViews.size(); i++)
            {
                if (position == i)
                {
                    pointViews.get(i).setImageResource(page_indicatorId[1]);
                }
                else
                {
                    pointViews.get(i).setImageResource(page_indicatorId[0]);
                }
            }
        }

    }

    /**
     * BannerCloseListener 轮播图片关闭监听器
     */
    public interface BannerCloseListener
    {
        /**
         * notifyUploadClosed 通知轮播图已关闭
         */
        void notifyUploadClosed(int index);
        /**
         * notifyManualClosed 手动关闭操作提示
         */
        void notifyManualClosed();
    }

    /**
     * The stored owner is what closeBanner receives in onClick; if never set it is null.
     */
    public void setmAlbumOwner(AlbumOwner mAlbumOwner)
    {
        this.mAlbumOwner = mAlbumOwner;
    }
}
