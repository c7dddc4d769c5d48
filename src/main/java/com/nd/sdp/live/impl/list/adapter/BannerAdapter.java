package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.BannerEntity;

import java.util.List;

/**
 * The banners of a list, a picture a page.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerEntity> banners;

    public BannerAdapter(Context context, List<BannerEntity> banners) {
        this.context = context;
        this.banners = banners;
    }

    public BannerEntity getItemData(int position) {
        return banners.get(position);
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SmartLiveSDPManager.displayImage(imageView, banners.get(position).getBannerPath());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
