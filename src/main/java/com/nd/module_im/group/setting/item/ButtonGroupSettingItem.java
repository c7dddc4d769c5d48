/*
 * Row whose action is a Button: it uses the button layout and sends the button's clicks to this
 * item's onClick, which subclasses implement.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;

public abstract class ButtonGroupSettingItem extends BaseGroupSettingItem {

    protected Button mButton;

    public ButtonGroupSettingItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_button;
    }

    @Override
    protected void initView() {
        mButton = (Button) mItemView.findViewById(getActionViewId());
        mButton.setOnClickListener(this);
    }

    /**
     * Override to bind a different button id.
     */
    protected int getActionViewId() {
        return R.id.btnAction;
    }
}
