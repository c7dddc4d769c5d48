package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

/**
 * 奖励提示框的一项奖励：图标（图片地址）、名称和数量
 */
public class Award {
    private final String mIcon;
    private final String mName;
    private final String mValue;

    public Award(String icon, String name, String value) {
        this.mIcon = icon;
        this.mName = name;
        this.mValue = value;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
