/*
 * Lists the share targets shown to the user, each pairing a drawable selector, a display label and
 * a component id string, with MORE carrying an empty component id.
 */
package com.nd.hy.android.share.model;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum SharePlatform {


    /**
     * Labels are resolved once, when the enum class is first initialized, so the application
     * context behind AppContextUtil must be ready before any constant is first touched.
     */
    IM(R.drawable.ele_share_icon_friends_selector, AppContextUtil.getString(R.string.ele_share_tofriends),
            "com.nd.social.im"),
    WEIBO(R.drawable.ele_share_icon_circle_selector, AppContextUtil.getString(R.string.ele_share_tocircle),
            "com.nd.social.weibo"),
    QRCODE(R.drawable.ele_share_icon_qrcode_selector, AppContextUtil.getString(R.string.ele_share_tocode),
            "com.nd.social.qr-code"),
    MORE(R.drawable.ele_share_icon_more_selector, AppContextUtil.getString(R.string.ele_share_more), "");

    private int resId;

    private String platformName;
    private String componentId;

    /**
     * The stored label stays fixed until setPlatformName is called, so a later locale change does
     * not alter it.
     */
    private SharePlatform(int resId, String platformName, String componenId) {
        this.resId = resId;
        this.platformName = platformName;
        this.componentId = componenId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Setters change the single shared enum constant, so a change is seen by every user of that
     * constant in the process.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

}
