package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.presenter.impl.FoldedConversationPresenter;
import com.nd.module_im.im.viewmodel.SubPspFoldedConversation;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The page of the chat list's folded entry: the subscribed official accounts' conversations.
 */
public class SubPspsActivity extends FoldedConversationListActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, SubPspsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected FoldedRecentConversation createFoldedConversation() {
        List<IConversation> conversations = ConversationUtils.getAllSubPspRecentConversation();
        return conversations.isEmpty() ? null : new SubPspFoldedConversation(conversations.get(0));
    }

    @Override
    protected IFoldedConversationPresenter createPresenter(FoldedRecentConversation folded) {
        return new FoldedConversationPresenter(this, folded);
    }
}
