package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.presenter.impl.FoldedConversationPresenter;
import com.nd.module_im.im.viewmodel.EntPspRecentConversation;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;

/**
 * The page of the chat list's folded entry: the enterprise official accounts' conversations that are set not to disturb.
 */
public class EntPspActivity extends FoldedConversationListActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, EntPspActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected FoldedRecentConversation createFoldedConversation() {
        return new EntPspRecentConversation(null);
    }

    @Override
    protected IFoldedConversationPresenter createPresenter(FoldedRecentConversation folded) {
        return new FoldedConversationPresenter(this, folded);
    }
}
