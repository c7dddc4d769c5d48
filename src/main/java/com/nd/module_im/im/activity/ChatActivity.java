package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeManager;
import com.nd.module_im.viewInterface.burn.BurnResetListener;
import com.nd.module_im.viewInterface.burn.BurnSwitch;

/**
 * The chat page (cmp://com.nd.social.im/chat): the host of the chat fragment its intent names
 * ("type", a person-to-person chat without one), given the intent's extras (contactId,
 * conversationId, name...) as arguments, in the theme the chat resolves to (burn-after-reading,
 * birthday, friend, normal). Turning burn mode on or off opens the page again in its new theme; a
 * message passed on to another chat opens that chat in a new page.
 */
public class ChatActivity extends BaseIMCompatActivity implements ChatFragment.ChatUIInterface, BurnResetListener {
    private static final String TAG_CHAT = "chat";
    private static final String EXTRA_FRAGMENT = "type";
    private ChatTheme mTheme = ChatTheme.Normal;
    private ChatFragment mChatFragment;
    private int mLastDownX;
    private int mLastDownY;

    @SuppressWarnings("unchecked")
    private Class<? extends ChatFragment> getChatFragmentClass() {
        Object type = getIntent().getSerializableExtra(EXTRA_FRAGMENT);
        return type instanceof Class ? (Class<? extends ChatFragment>) type : ChatFragment_P2P.class;
    }

    @Override
    protected void initTheme() {
        String contactId = getIntent().getStringExtra(ChatFragment.CHAT_CONTACT_ID);
        mTheme = ChatThemeManager.INSTANCE.resolveTheme(getChatFragmentClass(), contactId,
                new BurnSwitch(contactId == null ? "" : contactId, this), null, getActivityLifecycleProvider());
        setTheme(mTheme.getStyleRes());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
        if (mChatFragment == null) {
            try {
                mChatFragment = getChatFragmentClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
            mChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mChatFragment, TAG_CHAT).commit();
        }
        mChatFragment.setHasOptionsMenu(true);
    }

    @Override
    public ChatTheme getChatThemeType() {
        return mTheme;
    }

    @Override
    public boolean isSupportZoom() {
        return true;
    }

    @Override
    public boolean needBirthdayTheme() {
        return true;
    }

    @Override
    public void onChatError() {
        finish();
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onTransmitMsg(Bundle args, Class<? extends ChatFragment> clz) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtras(args);
        intent.putExtra(EXTRA_FRAGMENT, clz);
        startActivity(intent);
        finish();
    }

    @Override
    public void resetActivity(boolean needSendBurnSignal) {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /** Where the last touch went down on the screen: a message's long-click menu shows there. */
    public int getLastDownMotionX() {
        return mLastDownX;
    }

    public int getLastDownMotionY() {
        return mLastDownY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastDownX = (int) ev.getRawX();
            mLastDownY = (int) ev.getRawY();
        }
        return mChatFragment != null && mChatFragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (mChatFragment == null || !mChatFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (mChatFragment != null) {
            mChatFragment.onFinish(false);
        }
        super.finish();
    }

    /** The chat's menus start their pages from this activity (the photo picker, 19): their answers go to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mChatFragment != null && (requestCode >> 16) == 0) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
