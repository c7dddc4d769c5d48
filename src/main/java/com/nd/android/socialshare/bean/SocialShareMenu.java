/*
 * Describes one share-menu entry mapped from JSON keys such as "menu_title_id", "menu_icon" and
 * "menu_id". Its title can come from an Android string resource, with a stored plain title as the
 * fallback. getTitle(Context) makes that choice. convert2SnsPlatform passes the chosen title, the
 * icon and the id into a CustomPlatform, so the entry can be listed like any other share platform.
 */
package com.nd.android.socialshare.bean;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SnsPlatform;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.Serializable;

public class SocialShareMenu implements Serializable {
    @Deprecated
    private String title;// 现在用titleResId,title已不使用

    /**
     * Android string resource id for the title. getTitle(Context) treats 0 as unset.
     */
    @JsonProperty("menu_title_id")
    private int titleResId;

    @JsonProperty("menu_icon")
    private int icon;

    @JsonProperty("menu_click_event_name")
    private String clickEventName;

    @JsonProperty("menu_id")
    private String id;

    @JsonProperty("menu_need_input")
    private boolean isNeedInput;

    /**
     * Starts as true, so an entry needs a dialog unless the JSON or setNeedDialog turns it off.
     * Jackson keeps this initial value when the "menu_need_dialog" key is absent.
     */
    @JsonProperty("menu_need_dialog")
    private boolean isNeedDialog = true;

    public SocialShareMenu() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isNeedDialog() {
        return isNeedDialog;
    }

    public void setNeedDialog(boolean needDialog) {
        isNeedDialog = needDialog;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int resId) {
        this.titleResId = resId;
    }

    @Deprecated
    public String getTitle() {
        return this.title;
    }

    @Deprecated
    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    public void setClickEventName(String clickEventName) {
        this.clickEventName = clickEventName;
    }

    /**
     * A zero id goes straight to the plain title. A nonzero id that makes the resource lookup
     * throw is logged and also falls back to the plain title. The plain title can be null if it
     * was never set, for example id 0 with no setTitle call.
     */
    public String getTitle(Context context) {
        //for safe
        if(this.getTitleResId() != 0){
            try{
                return context.getResources().getString(this.getTitleResId());
            }catch(Exception e){
                Logger.e("socialShare","menu_title_id is error");
            }
        }
        return this.getTitle();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public boolean isNeedInput() {
        return isNeedInput;
    }

    public void setNeedInput(boolean needInput) {
        isNeedInput = needInput;
    }

    /**
     * Resolves the title through getTitle(Context), so a zero id or a lookup failure falls back
     * to the plain title. The menu id becomes the platform keyword.
     */
    public static SnsPlatform convert2SnsPlatform(Context context, SocialShareMenu shareMenu) {
        CustomPlatform mMessagePlatform = new CustomPlatform(shareMenu.getTitle(context), shareMenu
                .getIcon());
        mMessagePlatform.mKeyword = shareMenu.getId();
        return mMessagePlatform;
    }
}
