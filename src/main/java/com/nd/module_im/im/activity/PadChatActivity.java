/*
 * Tablet chat screen that shows the recent-contact list and a chat pane side by side. The
 * recent-contact fragment sits in fl_recent_contact under tag "recent"; launch and onTransmitMsg
 * put a fresh ChatFragment of the given class into fl_chat under tag "chat", and onChatError
 * removes it. Touch events, activity results, back presses, finish and the options menu are
 * offered to the current chat fragment first when one exists, then fall back to the activity's own
 * handling. After recreation onCreate rebinds both fields by tag instead of adding new fragments.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.bean.ChatLauncher;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.RecentContactFragment;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.viewInterface.burn.BurnResetListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * PAD 版聊天界面
 */
public class PadChatActivity extends BaseIMCompatActivity implements ChatLauncher.Launcher, ChatFragment.ChatUIInterface, RecentContactFragment.RecentContactUIInterface, BurnResetListener {
    private RecentContactFragment recentFragment;
    private ChatFragment chatFragment;

    public PadChatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_pad_main);

        // On recreation the fragment manager restores fragments added earlier, so the fields are
        // looked up by their tags.
        if(savedInstanceState != null){
            recentFragment = (RecentContactFragment) getSupportFragmentManager().findFragmentByTag("recent");
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("chat");
        }

        // A recent-contact fragment is added only when none was found, which avoids stacking a
        // second copy after rotation.
        if(recentFragment == null) {
            recentFragment = new RecentContactFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_recent_contact, recentFragment, "recent").commit();
        }
    }

    /**
     * pad版不需要替换主题
     */
    @Override
    protected void initTheme() {
        // Sets a fixed normal theme instead of whatever the base class would choose.
        setTheme(R.style.im_chat_IMModuleTheme_Normal);
    }

    @Override
    public void setBoolBar(Toolbar toolbar) {

    }

    @Override
    public void launch(Context context, Bundle bundle, Class<? extends ChatFragment> clazz){
        // newInstance needs an accessible no-argument constructor; if it fails, the exception is
        // printed and chatFragment keeps whatever fragment it held before.
        try {
            chatFragment = clazz.newInstance();
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, chatFragment, "chat").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onTransmitMsg(Bundle bundle, Class<? extends ChatFragment> clazz) {
        // todo 如果是转发，则重新开启一个聊天
        try {
            chatFragment = clazz.newInstance();
            chatFragment.setArguments(bundle);
            // As in launch, the tag "chat" lets onCreate find this fragment again after
            // recreation.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, chatFragment, "chat").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatError() {
        if(chatFragment!= null) {
            // Removes the fragment and clears the field, so later calls no longer reach the removed
            // fragment.
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commit();
            chatFragment = null;
        }
    }


    /**
     * PAD 版不支持放大图片
     */
    @Override
    public boolean isSupportZoom(){
        return false;
    }

    /**
     * 无需生日主题
     */
    @Override
    public boolean needBirthdayTheme() {
        return false;
    }

    @Override
    public void resetActivity(boolean needSendBurnSignal) {

    }

    @Override
    public ChatTheme getChatThemeType() {
        return ChatTheme.Normal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch;
        try {
            // Because && binds tighter than ||, the chat fragment sees the event first and the
            // default dispatch runs only when there is no fragment or it returns false. Any
            // exception is printed and the event is reported as not handled.
            dispatch = chatFragment != null && chatFragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            dispatch = false;
        }
        return dispatch;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the chat fragment after the activity's own handling, since the fragment's
        // requests go through this activity.
        if(chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestColle) {
        // Requests are passed to the parent activity; with no parent this call starts nothing.
        if(getParent() != null){
            getParent().startActivityForResult(intent, requestColle);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returning true means it consumed the back press, for example by closing its
        // own panel, so the activity stays open.
        if(chatFragment == null || !chatFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if(chatFragment != null) {
            // The chat fragment is told before the activity finishes, with false passed as its
            // argument.
            chatFragment.onFinish(false);
        }
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns off the recent-contact fragment's menu so only the chat fragment's items are
        // shown.
        recentFragment.setHasOptionsMenu(false);
        if(chatFragment != null) {
            chatFragment.onCreateOptionsMenu(menu, getMenuInflater());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the whole screen; finish then notifies the chat fragment.
            finish();
            return true;
        }
        // Non-home items go to the chat fragment when one exists.
        return chatFragment != null ? chatFragment.onOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }
}
