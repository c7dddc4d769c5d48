package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An item of a page category: its type (1 web view, 2 redirection, 3 sub page, 4 switch,
 * 5 event), name, target uri, icon and additional JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("item_name")
    private String itemName;

    @JsonProperty("type")
    private int type;

    @JsonProperty("target_uri")
    private String targetUri;

    @JsonProperty("item_icon")
    private String itemIcon;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("version")
    private int version;

    /** What a tap on the item does, from its type. */
    public enum TargetType {
        Unknown, Html, Component, SubPage, Switch, Event;

        /** The target of an item type (1 web view, 2 redirection, 3 sub page, 4 switch, 5 event). */
        public static TargetType getTargetType(int type) {
            return type > 0 && type < values().length ? values()[type] : Unknown;
        }
    }

    @JsonIgnore
    private TargetType targetType;
    @JsonIgnore
    private int what;
    @JsonIgnore
    private Object extObj;
    @JsonIgnore
    private int msgCount;
    @JsonIgnore
    private boolean showTip;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getAddition() {
        return addition;
    }

    public int getVersion() {
        return version;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    @JsonIgnore
    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    /** The code a page list gives the item among its own. */
    @JsonIgnore
    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    /** What the page list keeps with the item (the action of its target). */
    @JsonIgnore
    public Object getExtObj() {
        return extObj;
    }

    public void setExtObj(Object extObj) {
        this.extObj = extObj;
    }

    /** The count of new messages at the item's message address (the square bar's badge). */
    @JsonIgnore
    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}
