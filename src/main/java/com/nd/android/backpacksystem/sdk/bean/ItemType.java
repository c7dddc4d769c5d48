package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A type of item: its title, icon (a content service dentry), group (6: coupons), the messages sent
 * with it and thanked for it, which buttons its items show (2: hidden) and the page that uses one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemType implements ItemTypeIdentifiable, Serializable {
    @JsonProperty("item_type_id")
    private int itemTypeId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("icon_path")
    private String iconPath;
    @JsonProperty("item_group_id")
    private int itemGroupId;
    @JsonProperty("note")
    private String note;
    @JsonProperty("send_msg")
    private String sendMsg;
    @JsonProperty("receive_msg")
    private String[] receiveMsg;
    @JsonProperty("send_button_show_flag")
    private int sendButtonShowFlag;
    @JsonProperty("use_button_show_flag")
    private int useButtonShowFlag;
    @JsonProperty("use_action_url")
    private String useActionUrl;

    @Override
    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getTypeId() {
        return itemTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getItemGroupId() {
        return itemGroupId;
    }

    public String getNote() {
        return note;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public String[] getReceiveMsg() {
        return receiveMsg;
    }

    public int getSendButtonShowFlag() {
        return sendButtonShowFlag;
    }

    public int getUseButtonShowFlag() {
        return useButtonShowFlag;
    }

    public String getUseActionUrl() {
        return useActionUrl;
    }
}
