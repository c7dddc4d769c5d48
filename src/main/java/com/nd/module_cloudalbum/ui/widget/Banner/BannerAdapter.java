/*
 * Serves mData as pages for BannerPager, optionally as an endless loop: with looping on and more
 * than one item, getCount reports Integer.MAX_VALUE and toRealPosition folds raw positions onto
 * mData by modulo. A pool of five ImageViews is built in the constructor and reused by raw
 * position modulo five in instantiateItem, which tags each view with its real index and loads its
 * image. Click handlers on the pooled views, from registerBannerClickLintener or the deprecated
 * constructor, report the tagged real index to the current listener.
 */
package com.nd.module_cloudalbum.ui.widget.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动卡片适配器
 */
public class BannerAdapter extends PagerAdapter
{
    private final Context mContext;
    protected List<PilotBanner> mData;

    /**
     * Raw positions p and p+5 share one view, so the pool only works while fewer than five
     * consecutive pages are alive at once.
     */
    private ArrayList<ImageView> imageViews;

    private BannerClickLintener mBannerClickLintener;// 轮播图点击监听
    private BannerPager viewPager;
    private boolean canLoop = true;

    private final int IMG_CACHE_COUNT = 5;// 轮播图片缓存数量上限值，

    public BannerAdapter(Context context, List<PilotBanner> data)
    {
        mContext = context;
        mData = data;
        // Null data builds no view pool.
        if(null == mData)
        {
            if (imageViews != null)
            {
                /* 释放缓存图片 */
                imageViews.clear();
                /* 释放首页 banner点击事件*/
                unRegisterBannerClickLintener();
            }
        }
        else
        {
            imageViews = new ArrayList<ImageView>();
            for (int i = 0; i < IMG_CACHE_COUNT; i++)
            {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
        }

        // Notified right away so a pager already holding this adapter rereads the count.
        notifyDataSetChanged();
    }

    /**
     * @描述： 新增banner点击事件
     */
    @Deprecated
    public BannerAdapter(Context context, List<PilotBanner> data, final BannerClickLintener listener)
    {
        mContext = context;
        mData = data;
        if (mData != null)
        {
            imageViews = new ArrayList<ImageView>();
            for (int i = 0; i < IMG_CACHE_COUNT; i++)
            {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Fallback index computed from the data size at construction; the view tag set in
                // instantiateItem takes precedence at click time.
                final int realPosition = toRealPosition(i);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            Object tag = v.getTag();
                            listener.onBannerClick(tag instanceof Integer ? (Integer) tag : realPosition);
                        }
                    }
                });
                imageViews.add(imageView);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {

        // E.g. looping with three items gives Integer.MAX_VALUE, one item gives 1, and looping off
        // gives the real count.
        return this.canLoop && this.getRealCount() > 1 ? Integer.MAX_VALUE : this.getRealCount();
    }

    public int getRealCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // E.g. raw position 12 takes pool slot 2.
        ImageView imageView = imageViews.get(position % IMG_CACHE_COUNT);
        if (mData != null && !mData.isEmpty() && imageView!=null)
        {
            int realPosition = toRealPosition(position);
            // Click handlers read this tag, so the reported index follows the page shown rather
            // than the pool slot.
            imageView.setTag(realPosition);
          if(mData.get(toRealPosition(realPosition)) != null && mData.get(toRealPosition(realPosition)).getBanner() != null)
            {
                String pathNormal =
                    CommonUtils.getImageNormalUrl(mData.get(toRealPosition(realPosition)).getBanner().getSrc());

                ImageUtils.showImage(imageView, pathNormal);
            }
            imageView.setContentDescription(mContext.getString(R.string.cloudalbum_content_description_banner_image));
        }
        // The view is added even with no data so destroyItem always has a view to remove.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is the ImageView itself.
        return view == object;
    }

    /**
     * @描述：轮播图点击后监听
     */
    public void registerBannerClickLintener(BannerClickLintener listener)
    {
        // Handlers read the field at click time, so a later unregister turns clicks into no-ops
        // without removing them.
        mBannerClickLintener = listener;
        if (imageViews != null && imageViews.size() > 0)
        {
            for (int i = 0; i < imageViews.size(); i++)
            {
                // Click positions follow the page shown: each slot reports the index tagged in
                // instantiateItem, else i modulo the data size at the time of registration.
                final int realPosition = toRealPosition(i);
                imageViews.get(i).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mBannerClickLintener != null)
                        {
                            Object tag = view.getTag();
                            mBannerClickLintener.onBannerClick(tag instanceof Integer ? (Integer) tag : realPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only clears the field; the handlers stay on the views.
     */
    public void unRegisterBannerClickLintener()
    {
        if (mBannerClickLintener != null)
        {
            mBannerClickLintener = null;
        }
    }

    public interface BannerClickLintener
    {
        void onBannerClick(int position);
    }

    /**
     * Read only by getCount; the pager must be notified for a change to take effect.
     */
    public void setCanLoop(boolean val)
    {
        this.canLoop = val;
    }

    public void setViewPager(BannerPager viewPager)
    {
        this.viewPager = viewPager;
    }

    /**
     * E.g. raw 1000 with three items gives 1; empty data gives 0, so the modulo never divides by
     * zero.
     */
    public int toRealPosition(int position)
    {
        int realCount = this.getRealCount();
        if (realCount == 0)
        {
            return 0;
        }
        else
        {
            return position % realCount;
        }
    }
}
