/*
 * Adapts SettingItem rows into two row views: SettingCategoryView for section headers and
 * SettingCategoryItemView for entries. getView records the row's view type in mViewType before
 * delegating to the base adapter, and getProxy builds its view from that field, so the two calls
 * depend on that order.
 */
package com.nd.setting.module.setting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.setting.base.BaseListAdapter;
import com.nd.setting.base.IViewProxy;
import com.nd.setting.module.setting.presenter.SettingItem;

/**
 * 设置 Adapter
 */
public class SettingAdapter extends BaseListAdapter<SettingItem> {

    private static final int TYPE_CATEGORY      = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private static final int TYPE_COUNT         = 2;

    private int              mViewType;

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = mList.get(position);
        // An item whose getType() is 1 maps to view type 0, a SettingCategoryView. Every other
        // type maps to view type 1, a SettingCategoryItemView.
        return item.getType() == TYPE_CATEGORY_ITEM ? TYPE_CATEGORY : TYPE_CATEGORY_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mViewType = getItemViewType(position);
        return super.getView(position, convertView, parent);
    }

    @Override
    public IViewProxy<SettingItem> getProxy() {
        return mViewType == TYPE_CATEGORY ? new SettingCategoryView(mContext) : new SettingCategoryItemView(mContext);
    }
}
