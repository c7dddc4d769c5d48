/*
 * Label row that also shows an image: it swaps in the image layout and adds ivImage to the
 * inherited label.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;

public abstract class ImageGroupSettingItem extends SimpleGroupSettingItem {

    protected ImageView mIvImage;

    public ImageGroupSettingItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_image;
    }

    @Override
    protected void initView() {
        // Calls super first so mTvLabel is bound, which means the image layout must also contain
        // the label id.
        super.initView();
        mIvImage = (ImageView) mItemView.findViewById(R.id.ivImage);
    }
}
