package com.nd.module_im.plugin.service;

import android.support.v4.util.Pair;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import java.util.List;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A plug-in step that processes the chat list's conversations before they show (folding, hiding).
 */
public interface IRecentConversationListProcessorService {
    void process(Pair<List<IConversation>, List<IRecentConversation>> datas);
}
