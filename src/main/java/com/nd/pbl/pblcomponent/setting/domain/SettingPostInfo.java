/*
 * Builds the request body for updating one user setting, plus the input rules a text editor needs
 * for that setting. Only the JsonProperty fields are for Jackson; the JsonIgnore fields carry the
 * length bounds, the empty policy, the hint, the character filter and the length counter. The
 * private constructor leaves the two create overloads as the way to build an instance, and both
 * fill it the same way from an item's code.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.regex.Pattern;

/**
 * 实体：上传设置信息
 */
public class SettingPostInfo {

    /**
     * The serialized fields use the snake_case names given by JsonProperty; their setters let
     * callers change them after create.
     */
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("event_type")
    private String event_type;
    @JsonProperty("event_desc")
    private String event_desc;
    @JsonProperty("change_property_val")
    private String change_property_val;
    @JsonProperty("event_source")
    private String event_source;
    @JsonProperty("event_target")
    private String event_target;

    /**
     * These are set only for the signature, claimFlower and nickName codes; for any other code
     * they keep the Java defaults: false, 0, 0, and null for hint, filter and counter.
     */
    @JsonIgnore
    public boolean settingAllowEmpty;
    @JsonIgnore
    public int settingTextLengthMin;
    @JsonIgnore
    public int settingTextLengthMax;
    @JsonIgnore
    public String settingEmptyHint;
    /**
     * Compiled from a string resource when create runs, so create needs a Context that can resolve
     * resources.
     */
    @JsonIgnore
    public Pattern settingTextFilter;
    /**
     * Left null except for the three text codes, so a caller has to check it before counting.
     */
    @JsonIgnore
    public TextLengthCounter settingTextCounter;

    private SettingPostInfo() {
        //do nothing
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getEvent_source() {
        return event_source;
    }

    public void setEvent_source(String event_source) {
        this.event_source = event_source;
    }

    public String getEvent_target() {
        return event_target;
    }

    public void setEvent_target(String event_target) {
        this.event_target = event_target;
    }

    public String getChange_property_val() {
        return change_property_val;
    }

    public void setChange_property_val(String change_property_val) {
        this.change_property_val = change_property_val;
    }

    /**
     * The user id comes from URLParam at call time, event_desc and event_target start as the
     * item's code, and operator and event_source are fixed. The switch then sets event_type and,
     * for text settings, the input rules. A code of "pic" is rewritten to "picts" in both desc and
     * target, so both spellings send the same body. For example, "nickName" gives a maximum of 15
     * and disallows empty text, while "signature" gives a maximum of 60 and allows it.
     */
    public static SettingPostInfo create(Context context, SettingInfo.Item item) {
        SettingPostInfo postInfo = new SettingPostInfo();
        postInfo.uid = String.valueOf(URLParam.getUserId());
        postInfo.event_desc = item.getCode();
        postInfo.operator = "Update";
        postInfo.event_source = "com.nd.pbl.pblcomponent";
        postInfo.event_target = item.getCode();
        // A switch on a String throws NullPointerException when item.getCode() returns null.
        switch (item.getCode()) {
            case "pic":
            case "picts": {
                postInfo.event_type = "10011007";
                postInfo.event_desc = "picts";
                postInfo.event_target = "picts";
            }
            break;
            case "signature": {
                postInfo.event_type = "10011003";
                postInfo.settingAllowEmpty = true;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 60;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_signature));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            case "claimFlower": {
                postInfo.event_type = "10011003";
                postInfo.settingAllowEmpty = true;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 40;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_claim_flower));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            case "nickName": {
                postInfo.event_type = "10011002";
                postInfo.settingAllowEmpty = false;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 15;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            // Unknown codes share the event_type of signature and claimFlower and get no input
            // rules.
            default: {
                postInfo.event_type = "10011003";
            }
        }
        return postInfo;
    }

    /**
     * Same mapping as the SettingInfo.Item overload, applied to NewSettingInfo.Item; a change to
     * either switch has to be made in both so the two item types keep posting the same bodies.
     */
    public static SettingPostInfo create(Context context, NewSettingInfo.Item item) {
        SettingPostInfo postInfo = new SettingPostInfo();
        postInfo.uid = String.valueOf(URLParam.getUserId());
        postInfo.event_desc = item.getCode();
        postInfo.operator = "Update";
        postInfo.event_source = "com.nd.pbl.pblcomponent";
        postInfo.event_target = item.getCode();
        switch (item.getCode()) {
            case "pic":
            case "picts": {
                postInfo.event_type = "10011007";
                postInfo.event_desc = "picts";
                postInfo.event_target = "picts";
            }
            break;
            case "signature": {
                postInfo.event_type = "10011003";
                postInfo.settingAllowEmpty = true;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 60;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_signature));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            case "claimFlower": {
                postInfo.event_type = "10011003";
                postInfo.settingAllowEmpty = true;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 40;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_claim_flower));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            case "nickName": {
                postInfo.event_type = "10011002";
                postInfo.settingAllowEmpty = false;
                postInfo.settingTextLengthMin = 0;
                postInfo.settingTextLengthMax = 15;
                postInfo.settingEmptyHint = context.getString(R.string.starapp_life_input);
                postInfo.settingTextFilter = Pattern.compile(context.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
                postInfo.settingTextCounter = new TextCounter();
            }
            break;
            default: {
                postInfo.event_type = "10011003";
            }
        }
        return postInfo;
    }

    /**
     * Length measure for a setting's text; create installs TextCounter whenever it installs a
     * counter at all.
     */
    public interface TextLengthCounter {
        public int getLength(CharSequence text);
    }

    private static class TextCounter implements TextLengthCounter {

        @Override
        public int getLength(CharSequence text) {
            // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane adds 2, and
            // null counts as 0.
            return text == null ? 0 : text.length();
        }
    }
}
