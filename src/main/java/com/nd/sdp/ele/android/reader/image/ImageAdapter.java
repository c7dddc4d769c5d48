package com.nd.sdp.ele.android.reader.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.reader.core.widget.adapter.AbsItemData;
import com.nd.sdp.ele.android.reader.image.widget.LargePageView;

/**
 * The pages of an image document, one {@link LargePageView} each.
 */
public class ImageAdapter extends PagerAdapter {

    private final ImageRenderPlugin mPlugin;
    private AbsItemData<?> mItemData;
    private String mAppId;

    public ImageAdapter(ImageRenderPlugin plugin) {
        mPlugin = plugin;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void notifyDataSetChanged(AbsItemData<?> itemData) {
        mItemData = itemData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemData == null ? 0 : mItemData.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LargePageView view = new LargePageView(mPlugin.getContext());
        view.setAppId(mAppId);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Page page = (Page) mItemData.getItem(position);
        view.setImageUri(position, page.getPageUrl(), null);
        return view;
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
