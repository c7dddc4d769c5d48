/*
 * A menu item whose action is supplied by another component. It holds a target URL plus icon and
 * title resource IDs, given either to the full constructor or read later through setFromJson. A
 * click passes the URL and the conversation to the injected TypeClickListener, which does the
 * actual work. The server config code is derived from the URL by substring matching, and isValid
 * lets callers drop entries whose URL, title or icon is missing.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import org.json.JSONObject;

/**
 * 底部菜单-来自其它cmp提供的更多功能项
 */

@Keep
public class BottomFunction_FromProvider extends BaseBottomFunction {
    /**
     * Handed to the click listener and used to derive mServiceConfigCode; null until a URL is
     * given.
     */
    private String mUrl;
    private IConversation mConversation;
    /**
     * Resource IDs of 0 mean unset, and isValid treats them as invalid.
     */
    private int mIconResId;
    private int mTitleResId;
    private String mCmpId;
    /**
     * Stays "" when the URL matches none of the known prefixes or no URL has been set yet.
     */
    private String mServiceConfigCode = "";

    /**
     * Decides what a click does; group and person chats each get their own implementation.
     */
    private BottomFunction_DynChatInput.TypeClickListener mTypeClickListener;

    /**
     * Derives the config code at once, so getServerConfigCode is ready straight after
     * construction.
     */
    public BottomFunction_FromProvider(String cmpId, int iconResId, int titleResId, String url, IConversation
            conversation, BottomFunction_DynChatInput.TypeClickListener typeClickListener) {
        mCmpId = cmpId;
        mIconResId = iconResId;
        mTitleResId = titleResId;
        mUrl = url;
        mConversation = conversation;
        mTypeClickListener = typeClickListener;
        initServiceConfigCode(mUrl);

    }

    /**
     * Leaves URL, IDs and config code at their defaults, so isValid stays false until setFromJson
     * fills them.
     */
    public BottomFunction_FromProvider(IConversation conversation,
            BottomFunction_DynChatInput.TypeClickListener typeClickListener) {
        mConversation = conversation;
        mTypeClickListener = typeClickListener;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(mTitleResId);
    }

    @Override
    public int getAppResId() {
        return mIconResId;
    }

    @Override
    public void onClick(Context context) {
        // With no listener, a click is only logged and has no other effect.
        if (mTypeClickListener == null) {
            Logger.e("BottomFunction_FromProvider", "mTypeClickListener is null");
        } else {
            mTypeClickListener.onClick(context, mUrl, mConversation);
        }
    }

    /**
     * @return 根据url确定的服务端配置编码
     */
    @Override
    public String getServerConfigCode() {
        return mServiceConfigCode;
    }

    private void initServiceConfigCode(String mUrl) {
        if (!TextUtils.isEmpty(mUrl)) {
            //根据url地址判断对应的服务端配置编码
            if (mUrl.contains("cmp://com.nd.social.redenvelope/redenvelope")) {
                mServiceConfigCode = "redenvelop";
            } else if (mUrl.contains("cmp://com.nd.social.videoconference/videochat")) {
                mServiceConfigCode = "chatvideo";
            } else if (mUrl.contains("cmp://com.nd.social.videoconference/create")) {
                mServiceConfigCode = "conference";
            } else if (mUrl.contains("cmp://com.nd.social.videoconference/voicechat")) {
                mServiceConfigCode = "chatvoice";
            } else if (mUrl.contains("cmp://com.nd.social.lbs-share-location/shareLocation")) {
                mServiceConfigCode = "location";
            }
        }
    }

    public String getCmpId() {
        return mCmpId;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Missing keys give "" for strings and 0 for ints, which isValid then rejects. This also
     * derives mServiceConfigCode from the new URL.
     */
    public void setFromJson(JSONObject json) {
        // optString and optInt give "" and 0 for absent keys instead of throwing.
        mCmpId = json.optString("cmpId");
        mIconResId = json.optInt("icon");
        mUrl = json.optString("url");
        mTitleResId = json.optInt("title");
        initServiceConfigCode(mUrl);
    }

    /**
     * True only when a URL is present and both resource IDs are non-zero.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(mUrl)
                || mTitleResId == 0
                || mIconResId == 0);
    }
}
