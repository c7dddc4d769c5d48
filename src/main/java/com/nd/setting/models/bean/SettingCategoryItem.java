/*
 * Describes one entry of a settings page, and its type decides what target means: an address for
 * redirection and subpage items, an event name for switch and event items. The static create
 * methods set name, type and target. assembleCategoryItem then fills the remaining display and
 * access fields from the raw page item and its parsed Addition, using setters that return this so
 * they chain. Every instance gets a random local id at construction, and getId uses it whenever no
 * platform id is set.
 */
package com.nd.setting.models.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

/**
 * 分类项
 *
 */
public class SettingCategoryItem {

    /** ID（平台生成） */
    private String id;
    /** 本地项id（即时项） */
    private String localItemId;

    /** 名称 */
    private String name;
    /** 图标URL */
    private String iconUrl;
    /** 版本 */
    private int version;
    /** 是否需要登录 */
    private boolean loginRequired;
    /** menu msg url */
    private String msgUrl;

    /**
     * Set by assembleCategoryItem to the inverse of only_show_login, so it is true unless the
     * addition marks the item as login-only.
     */
    private boolean showInThirdLogin;
    private boolean showInGuest;
    /**
     * Raw addition JSON string of the source item, kept unparsed alongside the values extracted
     * from it.
     */
    private String addition;
    /**  消息中心状态事件 */
    private String statusEvent;
    /** 类型 */
    private ItemType type;
    /** 目标 */
    private String target;

    public SettingCategoryItem() {
        super();
        // Generated here so getId has a fallback before any platform id is assigned.
        localItemId = generateItemId();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public SettingCategoryItem setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
        return this;
    }

    public String getStatusEvent() {
        return statusEvent;
    }

    public SettingCategoryItem setStatusEvent(String statusEvent) {
        this.statusEvent = statusEvent;
        return this;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public SettingCategoryItem setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
        return this;
    }

    /**
     * Falls back to the local UUID when id is null or empty, so setId("") still yields the UUID.
     * Two items without platform ids therefore differ, but a rebuilt item gets a new value.
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? localItemId : id;
    }

    public SettingCategoryItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public SettingCategoryItem setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public SettingCategoryItem setVersion(int version) {
        this.version = version;
        return this;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getAddition() {
        return addition;
    }

    public SettingCategoryItem setAddition(String addition) {
        this.addition = addition;
        return this;
    }

    public boolean isShowInThirdLogin() {
        return showInThirdLogin;
    }

    public SettingCategoryItem setShowInThirdLogin(boolean showInThirdLogin) {
        this.showInThirdLogin = showInThirdLogin;
        return this;
    }

    public boolean isShowInGuest() {
        return showInGuest;
    }

    public SettingCategoryItem setShowInGuest(boolean showInGuest) {
        this.showInGuest = showInGuest;
        return this;
    }

    /**
     * Target holds the address to open; createSubPageItem below differs only in using the SUBPAGE
     * type.
     */
    public static SettingCategoryItem createRedirectionItem(String name, String address) {
        SettingCategoryItem item = new SettingCategoryItem();
        item.setName(name);
        item.setType(ItemType.REDIRECTION);
        item.setTarget(address);
        return item;
    }


    public static SettingCategoryItem createSubPageItem(String name, String address) {
        SettingCategoryItem item = new SettingCategoryItem();
        item.setName(name);
        item.setType(ItemType.SUBPAGE);
        item.setTarget(address);
        return item;
    }

    public static SettingCategoryItem createSwitchItem(String name, String event) {
        SettingCategoryItem item = new SettingCategoryItem();
        item.setName(name);
        item.setType(ItemType.SWITCH);
        item.setTarget(event);
        return item;
    }

    /**
     * If the item then goes through assembleCategoryItem, the status event set here is replaced by
     * status_evt_name from the addition.
     */
    public static SettingCategoryItem createEventItem(String name, String mainEvent, String statusEvent) {
        SettingCategoryItem item = new SettingCategoryItem();
        item.setName(name);
        item.setType(ItemType.EVENT);
        item.setTarget(mainEvent);
        item.setStatusEvent(statusEvent);
        return item;
    }

    public static SettingCategoryItem createEventItem(String name, String mainEvent) {
        SettingCategoryItem item = new SettingCategoryItem();
        item.setName(name);
        item.setType(ItemType.EVENT);
        item.setTarget(mainEvent);
        return item;
    }

    private static String generateItemId() {
        return "" + UUID.randomUUID().toString();
    }

    /**
     * The numeric codes match the raw item types handled in assembleSettingPage, which maps raw
     * type 1 as well as 2 to REDIRECTION.
     */
    public static enum ItemType {
        /** Webview item **/
        @SuppressWarnings("unused")
        WEB(1),

        /** 到新窗口 */
        REDIRECTION(2),

        /** 子页面（非WEB类型） */
        SUBPAGE(3),

        /** 开关类型 */
        SWITCH(4),

        /** 点击事件 */
        EVENT(5);

        private int type;

        private ItemType(int type) {
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getType() {
            return type;
        }

        /**
         * Scans values() for a matching numeric code, so 4 gives SWITCH; an unknown code such as 0
         * or 6 throws IllegalArgumentException instead of returning null.
         */
        public static ItemType valueOf(int type) {
            for (ItemType targetType : ItemType.values()) {
                if (targetType.getType() == type) {
                    return targetType;
                }
            }
            throw new IllegalArgumentException("type with value " + type + " not found.");
        }

    }

    /**
     * Parsed by Jackson from the item's addition JSON using the snake_case keys below. When
     * parsing fails, parseAdditionJson returns a default instance with null strings, need_login 0
     * and only_show_login false.
     */
    public static class Addition {
        @JsonProperty("status_evt_name")
        private String statusEventName;

        /**
         * Kept as an int; assembleCategoryItem treats only the value 1 as login required, so 0 and
         * 2 both mean no login.
         */
        @JsonProperty("need_login")
        private int isNeedLogin;

        @JsonProperty("only_show_login")
        private boolean onlyShowLogin;

        @JsonProperty("msg_url")
        private String msgUrl;

        public Addition() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getMsgUrl() {
            return msgUrl;
        }

        public void setMsgUrl(String msgUrl) {
            this.msgUrl = msgUrl;
        }

        public String getStatusEventName() {
            return statusEventName;
        }

        public void setStatusEventName(String statusEventName) {
            this.statusEventName = statusEventName;
        }

        public int getIsNeedLogin() {
            return isNeedLogin;
        }

        public void setIsNeedLogin(int isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }

        public boolean isOnlyShowLogin() {
            return onlyShowLogin;
        }

        public void setOnlyShowLogin(boolean onlyShowLogin) {
            this.onlyShowLogin = onlyShowLogin;
        }

    }//end class Addition

}//end class SettingCategoryItem
