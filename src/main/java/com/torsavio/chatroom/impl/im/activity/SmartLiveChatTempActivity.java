/*
 * Hosts one chat fragment inside a test screen that has an image strip above the chat area. On
 * first creation the fragment class comes from the Serializable "type" extra and is built by
 * reflection. After recreation it is found again by tag. Touch and back events go to the fragment
 * first, and finishing tells the fragment before the keyboard is hidden. Tapping the image flips
 * orientation, and resetChatLayout resizes both views for the new orientation.
 */
package com.torsavio.chatroom.impl.im.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavio.chatroom.core.base.BaseFragmentActivity;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SmartLiveChatTempActivity extends BaseFragmentActivity implements SmartLiveChatFragment.ChatUIInterface, SmartLiveChatFragment.SmartLiveMainCallback {
    private static final String TAG_CHAT = "chat";
    /**
     * Set only by initChatFragment, and it stays null when the activity finishes for lack of a
     * "type" extra, so each later use checks it.
     */
    private SmartLiveChatFragment mFragment;
    private FrameLayout fl_chat;
    private ImageView iv_test;

    public SmartLiveChatTempActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChatFragment(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.smart_chat_activity_live_chat_temp;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        iv_test = (ImageView) findViewById(R.id.iv_test);
        iv_test.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current orientation; resetChatLayout then adjusts
                // the views once the change is delivered.
                if (isOrientationPortrait()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        fl_chat = (FrameLayout) findViewById(R.id.fl_chat);
    }

    /**
     * In portrait the chat frame starts 200dp down and the image is 200dp tall, so the image sits
     * above the chat. In landscape the top margin is 0 and the image takes the full display
     * height, so the chat covers it. This relies on fl_chat and iv_test having been found in
     * initComponent.
     */
    private void resetChatLayout() {
        ViewGroup.MarginLayoutParams lp_chat = (ViewGroup.MarginLayoutParams) fl_chat.getLayoutParams();
        if (lp_chat == null) {
            // This fallback is used only when the frame has no params yet; the cast above expects
            // the parent to give it margin params.
            lp_chat = new  ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int height = ScreenUtils.dip2px(this, 200);
        if (isOrientationPortrait()) {
            lp_chat.topMargin = height;
        } else {
            lp_chat.topMargin = 0;
        }
        fl_chat.setLayoutParams(lp_chat);
        fl_chat.postInvalidate();
        ViewGroup.LayoutParams lp_test = iv_test.getLayoutParams();
        if (lp_test == null) {
            lp_test = new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        if (isOrientationPortrait()) {
            lp_test.height = height;
        } else {
            lp_test.height = getResources().getDisplayMetrics().heightPixels;
        }
        iv_test.setLayoutParams(lp_test);
        iv_test.postInvalidate();
    }

    private boolean isOrientationPortrait(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Android calls this instead of recreating the activity only when the activity handles the
     * orientation change itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetChatLayout();
    }

    @Override
    public String getThisActivityName() {
        return "IM临时测试界面";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    /**
     * After recreation the fragment manager has already restored the old fragment, so it is reused
     * by tag rather than a second one being added on top. With no saved state, or no fragment
     * under the tag, a new one is built from the intent.
     */
    private void initChatFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
            if(fragment != null){
                mFragment = (SmartLiveChatFragment) fragment;
            }
        }
        if(mFragment != null){
        }else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle != null && intent.hasExtra("type")){
                Class chatType = (Class) getIntent().getSerializableExtra("type");
                try {
                    mFragment = (SmartLiveChatFragment) chatType.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if(mFragment != null){
                    mFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, mFragment, TAG_CHAT).commit();
                } else {
                    // This branch is reached when reflection could not instantiate the class; a
                    // class that is not a SmartLiveChatFragment fails earlier, with
                    // ClassCastException.
                    throw new IllegalArgumentException("Chat Type Error");
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onChatError() {
        finish();
    }

    @Override
    public void onMessageSend(ISDPMessage message) {

    }

    @Override
    public void onMessageReceived(ISDPMessage message) {

    }

    /**
     * The fragment sees each event first, and when it returns true the normal view dispatch is
     * skipped. An exception is printed, and the event then counts as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return mFragment != null && mFragment.dispatchTouchEvent(ev) ||
                    super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            // The default back action runs only when the fragment exists and reports that it did
            // not consume the press.
            if(mFragment != null && !mFragment.onBackPressed()){
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // onChatError also comes through here, so on either path the fragment's onFinish runs
        // before the keyboard is hidden and the activity closes.
        if(mFragment != null){
            mFragment.onFinish();
        }
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
}
