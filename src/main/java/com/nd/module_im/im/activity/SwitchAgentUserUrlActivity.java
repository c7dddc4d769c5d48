package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.ConversationUtils;

/**
 * Opens an application agent that has its own page in place of its chat: the agent's
 * conversation is marked read and the agent's address (a page, an event or a web address) opens;
 * the page itself shows nothing and closes.
 */
public class SwitchAgentUserUrlActivity extends Activity {
    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_AGENT_URI = "agent_uri";

    public static Intent createIntent(Context context, String conversationId, String url, String agentUri) {
        Intent intent = new Intent(context, SwitchAgentUserUrlActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AGENT_URI, agentUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String conversationId, String url, String agentUri) {
        context.startActivity(createIntent(context, conversationId, url, agentUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        if (!TextUtils.isEmpty(conversationId)) {
            ConversationUtils.setAllMessageRead(conversationId);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            CommonUtils.handleUrlEventAndCMP(this, url);
        }
        finish();
    }
}
