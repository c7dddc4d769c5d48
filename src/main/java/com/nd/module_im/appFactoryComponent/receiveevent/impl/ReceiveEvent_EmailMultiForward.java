/*
 * Opens the merged-forward message screen for rich-text mail content. The event data supplies
 * URL-encoded content and either a source conversation id or a JSON block of messages, and the
 * content becomes an associate message. With a source id the screen starts with that source.
 * Without one, each JSON message is parsed into a forward item and attached to the associate
 * message, and the screen starts only if at least one item was built. Failures inside
 * openMultiForward are printed and stop it; the handler always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.forward.ForwardMessageBean;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.net.URLDecoder;

import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮箱富文本信息合并转发
 */
public class ReceiveEvent_EmailMultiForward extends ReceiveEvent_Base {
    private static final String EVENT_EMAIL_MULTI_FORWARD = "com.nd.social.im/im_event_email_multi_forward";
    private static final String METHODNAME_OPEN_MULTI_FORWARD = "openMultiForward";

    public ReceiveEvent_EmailMultiForward() {
        super(EVENT_EMAIL_MULTI_FORWARD, METHODNAME_OPEN_MULTI_FORWARD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        // A null context or an empty map ends the event at once, without reading anything.
        if(context==null || ParamUtils.isMapEmpty(mapScriptable)){
            return null;
        }
        String content = null;
        String sourceConversationId = null;
        String sourceData = null;
        try {
            // The reads happen in order inside one try. If content is missing, URLDecoder.decode
            // throws on null, so sourceId and messages also stay null and openMultiForward returns
            // at its first check.
            content =  URLDecoder.decode((String) (mapScriptable.get("content")),"UTF-8");
            sourceConversationId = (String)(mapScriptable.get("sourceId"));
            sourceData = (String)(mapScriptable.get("messages"));
        } catch (Exception e) {
            e.printStackTrace();
           }

        openMultiForward(context , content , sourceConversationId, sourceData);
        return null;
    }

    private void openMultiForward(Context context, String content, String sourceId, String sourceData){
        // Continues when at least one of content and sourceId is non-empty.
        if(TextUtils.isEmpty(content) && TextUtils.isEmpty(sourceId)){
            return;
        }
        // Uri.decode applies a second round of percent-decoding to the already URL-decoded content
        // before it becomes the associate message.
        String messageContent = Uri.decode(content);
        try {
            ISDPMessage sdpMessage = MessageFactory.createAssociateMessage(messageContent).create();
            // Without a source id the forwarded messages must come from sourceData; if that is
            // empty too, nothing opens.
            if (TextUtils.isEmpty(sourceId)) {
                if (!TextUtils.isEmpty(sourceData)) {
                    ForwardMessageItemList forwardMessageItemList = new ForwardMessageItemList();
                    JSONObject messageJson = new JSONObject(sourceData);
                    // sourceData is a JSON object whose "messages" field holds the array, for
                    // example {"messages":[{"local_msg_id":"a1", ...}]}. A missing field makes get
                    // throw, which ends the whole forward.
                    JSONArray messages = new JSONArray(messageJson.get("messages").toString());
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject message = messages.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped, and entries for
                        // which stringToObj returns null are dropped one by one.
                        if (message != null && !TextUtils.isEmpty(message.toString())) {
                            ForwardMessageBean bean = ClientResourceUtils.stringToObj(message.toString(), ForwardMessageBean.class);
                            if (bean != null) {
                                ForwardMessageItem item = new ForwardMessageItem(bean);
                                ForwardMessage forwardMessage = new ForwardMessage(item);
                                SDPMessageImpl sdpMessageImpl = (SDPMessageImpl) forwardMessage.getMessage();
                                if (sdpMessageImpl != null) {
                                    // Each item's inner message gets the local_msg_id from its
                                    // JSON entry; optString gives an empty string when the field
                                    // is absent.
                                    sdpMessageImpl.getMessage().setLocalMessageId(message.optString("local_msg_id"));
                                }
                                forwardMessageItemList.messages.add(item);
                            }

                        }

                    }
                    // The screen opens only when at least one item was built, and the item list is
                    // set on the associate message body before the start.
                    if (!ParamUtils.isListEmpty(forwardMessageItemList.messages)) {
                        ((AssociateMessageBody) ((AssociateMessageImpl) sdpMessage).getMessage().getBody()).setMessageList(forwardMessageItemList);
                        MultiForwardMsgActivity.start(context, ((IAssociateMessage) sdpMessage).getTitle(), (IAssociateMessage) sdpMessage, false);
                    }
                }
            } else {
                // With a source id, that id is handed to startWithSource and sourceData is not
                // used.
                MultiForwardMsgActivity.startWithSource(context, ((IAssociateMessage) sdpMessage).getTitle(), (IAssociateMessage) sdpMessage, sourceId, false);
            }
        } catch (Exception e) {
            // Exceptions from message creation, JSON parsing or the casts are printed, and nothing
            // is opened past the point of failure.
            e.printStackTrace();
            }
    }
}
