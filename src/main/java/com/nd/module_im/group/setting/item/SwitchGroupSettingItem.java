/*
 * Label row with a toggle switch; the item listens for its own check changes, so subclasses react
 * to toggles in onCheckedChanged.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.widget.ExtendSwitchCompat;

public abstract class SwitchGroupSettingItem extends SimpleGroupSettingItem implements CompoundButton.OnCheckedChangeListener {

    protected ExtendSwitchCompat mSwitch;

    public SwitchGroupSettingItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_switch;
    }

    @Override
    protected void initView() {
        super.initView();
        mSwitch = (ExtendSwitchCompat) mItemView.findViewById(R.id.scSwitch);
        // Registered after the label is bound, so onCheckedChanged can use mTvLabel.
        mSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Throttled row clicks from the base class still arrive here and are ignored; only the switch
     * acts.
     */
    @Override
    public void onClick(View v) {
    }
}
