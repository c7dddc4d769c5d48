package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.presenter.impl.FoldedConversationPresenter;
import com.nd.module_im.im.viewmodel.CommunityRecentConversation;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;

/**
 * The page of the chat list's folded entry: the department groups' conversations (the community).
 */
public class CommunityConversationListActivity extends FoldedConversationListActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CommunityConversationListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected FoldedRecentConversation createFoldedConversation() {
        return new CommunityRecentConversation();
    }

    @Override
    protected IFoldedConversationPresenter createPresenter(FoldedRecentConversation folded) {
        return new FoldedConversationPresenter(this, folded);
    }
}
