/*
 * Opens the file picker for one conversation, choosing the group or personal variant from the
 * conversation's type. The context must be an Activity, and the conversationId parameter must be
 * non-empty. The conversation must also be known to the IM manager; otherwise a no-permission
 * toast is shown. The chatter URI of the conversation is parsed as the numeric target id for the
 * picker.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelGroupFile;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_SelPsnFile;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 会话内选取文件
 */
public class CompPage_SelChatFile extends CompPage_Base {

    private static final String PAGE_SEL_CHAT_FILE = "selChatFile";
    private static final String PARAM_KEY_CONV_ID = "conversationId";

    @Override
    public String getPageName() {
        return PAGE_SEL_CHAT_FILE;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            Logger.e("CompPage_SelChatFile", "context or pageUri is null");
            return;
        }

        // The picker is started from an activity, so application or service contexts are rejected.
        if (!(context instanceof Activity)) {
            Logger.e("CompPage_SelChatFile", "context is not a activity");
            return;
        }

        String conversationId = null;
        Map<String, String> params = pageUri.getParam();
        // Missing keys leave conversationId null, which the emptiness check below rejects.
        if (params.containsKey(PARAM_KEY_CONV_ID)) {
            conversationId = params.get(PARAM_KEY_CONV_ID);
        }

        if (TextUtils.isEmpty(conversationId)) {
            Logger.e("CompPage_SelChatFile", "conversationId is empty");
            return;
        }

        // Unwraps a theme wrapper to reach the underlying activity.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity.getParent() != null) {
            // When this activity is embedded in a parent activity, the picker is started from the
            // parent instead.
            activity = activity.getParent();
        }

        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        // An unknown conversation id is reported to the user as missing permission.
        if (conversation == null) {
            ToastUtils.display(context, getString(R.string.im_chat_no_permission));
            Logger.e("CompPage_SelChatFile", "conversation is empty");
            return;
        }

        boolean isGroupConv = ConversationUtils.isGroupConversation(conversation);
        // The chatter URI must be numeric; for example, "20480" becomes target id 20480.
        long targetId = Long.valueOf(conversation.getChatterURI());

        if (isGroupConv) {
            // The group variant receives the group id, and the personal variant receives the other
            // user's id; both also get the conversation id.
            ChatFileListActivity_SelGroupFile.start(activity, targetId, conversationId);
        } else {
            ChatFileListActivity_SelPsnFile.start(activity, targetId, conversationId);
        }
    }

}
