/*
 * Wraps one row of a settings list, either a category header or a setting entry, and works out its
 * display flags from the entry's kind when it is built. The constructor stores the type and
 * payload, then handle reads the SettingCategoryItem's type to set the arrow, switch,
 * secondary-text and badge flags. The first, last and left-icon flags are set afterwards by
 * whoever builds the list. For some redirection targets it also writes a status event back onto
 * the wrapped item.
 */
package com.nd.setting.module.setting.presenter;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.Serializable;

public class SettingItem implements Serializable {
    /**
     * 分组
     */
    public static final int TYPE_SETTING_CATEGORY = 1;

    /**
     * 设置项
     */
    public static final int TYPE_SETTING_ITEM = 2;

    /**
     * Only TYPE_SETTING_CATEGORY is treated specially in handle; any other value makes handle read
     * data as a SettingCategoryItem.
     */
    private int type;
    /**
     * Holds a SettingCategory for header rows and a SettingCategoryItem for entry rows; handle
     * casts it without a check.
     */
    private Object data;
    private boolean isFirstItem;
    private boolean isLastItem;
    private boolean showLeftIcon;
    private boolean showArrow;
    private boolean showSwitch;
    private boolean showSecondary;
    private boolean showBadge;
    /**
     * Only ever set together with showSecondary, from a string resource.
     */
    private String secondaryText;

    public SettingItem(int type, Object data) {
        this.type = type;
        this.data = data;
        // handle runs after type is assigned because it reads type to skip header rows.
        this.handle(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isShowLeftIcon() {
        return showLeftIcon;
    }

    public void setShowLeftIcon(boolean showLeftIcon) {
        this.showLeftIcon = showLeftIcon;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public boolean isShowSecondary() {
        return showSecondary;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    private void handle(Object data) {
        // Null data or a header row leaves every flag false; for any other type, data must be a
        // SettingCategoryItem or the cast throws ClassCastException.
        if (data == null || this.type == TYPE_SETTING_CATEGORY) return;
        SettingCategoryItem item = (SettingCategoryItem) data;
        // Item types outside these five cases fall to default and leave every flag false.
        switch (item.getType()) {
            case WEB:
                handleOnWeb(item);
                break;
            case REDIRECTION:
                handleOnRedirection(item);
                break;
            case SUBPAGE:
                handleOnSubPage(item);
                break;
            case SWITCH:
                handleOnSwitch(item);
                break;
            case EVENT:
                handleOnEvent(item);
                break;
            default:
                break;
        }
    }

    private void handleOnWeb(SettingCategoryItem item) {
        this.showArrow = true;
    }

    private void handleOnRedirection(SettingCategoryItem item) {
        this.showArrow = true;
        // A null or empty target leaves only the arrow set.
        String target = item.getTarget();
        if (!TextUtils.isEmpty(target)) {
            if (target.equals("cmp://com.nd.social.appsetting/language")
                    || target.equals("cmp://com.nd.social.appsetting/changeLanguage")) {
                // This mutates the shared SettingCategoryItem, so anything holding the same item
                // sees the status event name.
                item.setStatusEvent("com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE");
            } else if (target.equals("cmp://com.nd.social.appsetting/shortcuts")) {
                this.showSecondary = true;
                // The tip text is read through the application context once, when the row is
                // built.
                this.secondaryText = AppFactory.instance().getApplicationContext().getString(R.string.setting_item_shortcut_tip);
            }
        }
    }

    private void handleOnSubPage(SettingCategoryItem item) {
        this.showArrow = true;
    }

    private void handleOnSwitch(SettingCategoryItem item) {
        this.showSwitch = true;
    }

    private void handleOnEvent(SettingCategoryItem item) {
        // Only these two event targets change the defaults; any other target leaves every flag
        // false.
        switch (item.getTarget()) {
            case "com.nd.social.appsetting.EVENT_UPLOAD_LOG":
                this.showArrow = false;
                this.showSecondary = true;
                this.secondaryText = AppFactory.instance().getApplicationContext().getString(R.string.setting_item_log_tip);
                break;
            case "handler_app_update_event":
                this.showBadge = true;
                break;
        }
    }
}
