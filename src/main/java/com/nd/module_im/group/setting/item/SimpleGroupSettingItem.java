/*
 * Row with one text label; subclasses replace the layout and call super.initView so the label is
 * still bound.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public abstract class SimpleGroupSettingItem extends BaseGroupSettingItem{

    protected TextView mTvLabel;

    public SimpleGroupSettingItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_simple;
    }

    @Override
    protected void initView() {
        mTvLabel = (TextView) mItemView.findViewById(getLabelResId());
    }

    /**
     * Override to bind the label to another id in a subclass layout.
     */
    protected int getLabelResId() {
        return R.id.tvLabel;
    }
}
