package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.AbstractChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_History;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A conversation's history (ChatFragment_History), from a message found by a search (or from the
 * latest); the last point touched places the long-click menu of a message, and the touches go to
 * the history too, which tells a pull down (earlier messages) from a pull up by them.
 */
public class ChatHistoryMsgActivity extends BaseIMCompatActivity implements AbstractChatFragment.ChatUIInterface {
    private static final String TAG_HISTORY = "history";
    private int mLastDownX;
    private int mLastDownY;

    public static void start(Activity activity, String chatterUri, String conversationId, ISDPMessage message) {
        Intent intent = new Intent(activity, ChatHistoryMsgActivity.class);
        intent.putExtra("CONVERSATION_ID", conversationId);
        if (message != null) {
            intent.putExtra(ChatFragment_History.KEY_MSG_ID, message.getMsgId());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(TAG_HISTORY) == null) {
            ChatFragment_History fragment = new ChatFragment_History();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, TAG_HISTORY).commit();
        }
    }

    /** The history's search is started from this activity (4099): the message picked goes to the history. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment history = getSupportFragmentManager().findFragmentByTag(TAG_HISTORY);
        if (history != null && (requestCode >> 16) == 0) {
            history.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastDownX = (int) ev.getRawX();
            mLastDownY = (int) ev.getRawY();
        }
        Fragment history = getSupportFragmentManager().findFragmentByTag(TAG_HISTORY);
        return history instanceof AbstractChatFragment && ((AbstractChatFragment) history).dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public int getLastDownMotionX() {
        return mLastDownX;
    }

    public int getLastDownMotionY() {
        return mLastDownY;
    }
}
