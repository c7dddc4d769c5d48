/*
 * Label row with a second text view for a value, bound from the text layout after the inherited
 * label.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public abstract class TextGroupSettingItem extends SimpleGroupSettingItem {

    protected TextView mTvText;

    public TextGroupSettingItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_text;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvText = (TextView) mItemView.findViewById(R.id.tvText);
    }
}
