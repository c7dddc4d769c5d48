package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.presenter.impl.AgentConversationPresenter;
import com.nd.module_im.im.viewmodel.AgentRecentConversation;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;

/**
 * The page of the chat list's folded entry: the application agents' conversations that are set not to disturb.
 */
public class AgentActivity extends FoldedConversationListActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AgentActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected FoldedRecentConversation createFoldedConversation() {
        return new AgentRecentConversation(null);
    }

    @Override
    protected IFoldedConversationPresenter createPresenter(FoldedRecentConversation folded) {
        return new AgentConversationPresenter(this);
    }
}
