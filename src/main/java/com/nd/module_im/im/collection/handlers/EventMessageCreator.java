/*
 * Builds a dispatch event message from JSON holding a "body" string and a "header" object. The
 * header's "Event-Dispatch" entry names the dispatch target. Any exception while reading the
 * header or creating the message is logged and gives null.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONObject;

public class EventMessageCreator extends BaseMessageCreator {
    @Override
    public ISDPMessage parseContent(JSONObject info) {
        ISDPMessage sdpMsgItem = null;

        // The body is checked first, so a missing body returns null before the header is touched.
        String content = info.optString("body");
        if (TextUtils.isEmpty(content)) {
            Logger.w("createEventMesssage", "body is null");
            return null;
        }

        try {
            JSONObject header = info.getJSONObject("header");
            if (header == null) {
                Logger.w("createEventMesssage", "header is null");
                return null;
            }
            String eventDispatch = header.optString("Event-Dispatch");
            if (TextUtils.isEmpty(eventDispatch)) {
                Logger.w("createEventMesssage", "eventDispatch is null");
                return null;
            }
            // 分发字段单独传入，从头部中移除
            header.remove("Event-Dispatch");
            sdpMsgItem = MessageFactory.createDispatchEventMessage(eventDispatch, content, header.toString()).create();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("createEventMesssage", "header to jsonObj faild");
            return sdpMsgItem;
        }

        return sdpMsgItem;

    }
}
