package com.nd.module_im.plugin.service;

import android.view.ViewStub;

import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A plug-in that shows its own view at the top of the chat page: it inflates the page's stub for
 * the conversation.
 */
public interface IChatFragmentTopPluginService {
    void inflateAndInitView(ChatFragment fragment, ViewStub stub, IConversation conversation);
}
