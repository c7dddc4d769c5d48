/*
 * Holds the resource IDs used to colour and fill a chat fragment's server-status bar, list text
 * and empty layout, built through the nested Builder. Building also passes the nickname prefix to
 * ChatRoomComConfig, so each build call overwrites that global value, passing null when no prefix
 * was set. Colour getters resolve a positive ID through CommonSkinUtils with a Context, and return
 * a zero or negative value unchanged. Drawable IDs and listMsgSecondTextColorRes are returned as
 * raw IDs.
 */
package com.torsavio.chatroom.core.im.bean;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.torsavio.chatroom.core.base.ChatRoomComConfig;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class ChatFragmentAttr {

    /**
     * Each field stays 0 when its Builder setter was not called, and the matching getter then
     * returns 0 without a skin lookup.
     */
    @ColorRes
    int serverStatusBgColorRes;

    @ColorRes
    int serverStatusTextColorRes;

    @ColorRes
    int listNameTextColorRes;

    @ColorRes
    int listMsgTextColorRes;

    @ColorRes
    int listMsgSecondTextColorRes;

    @DrawableRes
    int emptyLayoutBgRes;

    @DrawableRes
    int emptyLayoutIconRes;

    @ColorRes
    int emptyLayoutTipColorRes;

    private ChatFragmentAttr(Builder builder) {
        serverStatusBgColorRes = builder.serverStatusBgColorRes;
        serverStatusTextColorRes = builder.serverStatusTextColorRes;
        listNameTextColorRes = builder.listNameTextColorRes;
        listMsgTextColorRes = builder.listMsgTextColorRes;
        listMsgSecondTextColorRes = builder.listMsgSecondTextColorRes;
        emptyLayoutBgRes = builder.emptyLayoutBgRes;
        emptyLayoutIconRes = builder.emptyLayoutIconRes;
        emptyLayoutTipColorRes = builder.emptyLayoutTipColorRes;
        ChatRoomComConfig.setsSmartLiveVisitorNicknamePrefix(builder.nickNamePrefix);
    }

    public int getServerStatusBgColorRes(Context context) {
        // An unset 0 comes back as 0, while a positive ID is resolved, so the return is a colour
        // value rather than a resource ID despite the method name.
        return serverStatusBgColorRes > 0 ? CommonSkinUtils.getColor(context, serverStatusBgColorRes): serverStatusBgColorRes;
    }

    public int getServerStatusTextColorRes(Context context) {
        return serverStatusTextColorRes > 0 ? CommonSkinUtils.getColor(context, serverStatusTextColorRes): serverStatusTextColorRes;
    }

    public int getListNameTextColorRes(Context context) {
        return listNameTextColorRes > 0 ? CommonSkinUtils.getColor(context, listNameTextColorRes): listNameTextColorRes;
    }

    public int getListMsgTextColorRes(Context context) {
        return listMsgTextColorRes > 0 ? CommonSkinUtils.getColor(context, listMsgTextColorRes): listMsgTextColorRes;
    }

    /**
     * Drawable IDs are returned as stored, with no skin lookup and no Context needed.
     */
    public int getEmptyLayoutBgRes() {
        return emptyLayoutBgRes;
    }

    public int getEmptyLayoutIconRes() {
        return emptyLayoutIconRes;
    }

    public int getEmptyLayoutTipColorRes(Context context) {
        return emptyLayoutTipColorRes > 0 ? CommonSkinUtils.getColor(context, emptyLayoutTipColorRes): emptyLayoutTipColorRes;
    }

    /**
     * Unlike the other colour getters, this returns the raw resource ID, so callers must resolve
     * it themselves.
     */
    public int getListMsgSecondTextColorRes() {
        return listMsgSecondTextColorRes;
    }

    /**
     * Each setter stores one value and returns the builder for chaining. build can be called more
     * than once; each call makes a new instance and passes the prefix to ChatRoomComConfig again.
     */
    public static final class Builder {
        private int serverStatusBgColorRes;
        private int serverStatusTextColorRes;
        private int listNameTextColorRes;
        private int listMsgTextColorRes;
        private int listMsgSecondTextColorRes;
        private int emptyLayoutBgRes;
        private int emptyLayoutIconRes;
        private int emptyLayoutTipColorRes;
        /**
         * Handed to ChatRoomComConfig during build rather than kept on the built object.
         */
        private String nickNamePrefix;

        public Builder() {
        }

        public Builder serverStatusBgColorRes(@ColorRes int val) {
            serverStatusBgColorRes = val;
            return this;
        }

        public Builder serverStatusTextColorRes(@ColorRes int val) {
            serverStatusTextColorRes = val;
            return this;
        }

        public Builder listNameTextColorRes(@ColorRes int val) {
            listNameTextColorRes = val;
            return this;
        }

        public Builder listMsgTextColorRes(@ColorRes int val) {
            listMsgTextColorRes = val;
            return this;
        }

        public Builder listMsgSecondTextColorRes(@ColorRes int val) {
            listMsgSecondTextColorRes = val;
            return this;
        }

        public Builder emptyLayoutBgRes(@DrawableRes int val) {
            emptyLayoutBgRes = val;
            return this;
        }

        public Builder emptyLayoutIconRes(@DrawableRes int val) {
            emptyLayoutIconRes = val;
            return this;
        }

        public Builder emptyLayoutTipColorRes(@ColorRes int val) {
            emptyLayoutTipColorRes = val;
            return this;
        }

        public Builder nickNamePrefix(String val) {
            nickNamePrefix = val;
            return this;
        }

        public ChatFragmentAttr build() {
            return new ChatFragmentAttr(this);
        }
    }
}
