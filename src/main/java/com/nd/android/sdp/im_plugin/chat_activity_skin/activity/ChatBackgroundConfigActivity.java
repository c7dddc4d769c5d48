/*
 * Screen for the chat background settings, with a toolbar and three switches for birthday, holiday
 * and friend backgrounds. onCreate inflates the layout. initView then reads ChatSkinManager's
 * current config, sets each switch to its stored value and attaches a listener that saves later
 * toggles. The toolbar's home arrow goes through onBackPressed, and start opens the screen from
 * any Context.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.android.sdp.im_plugin.chat_activity_skin.ChatSkinManager;
import com.nd.android.sdp.im_plugin.chat_activity_skin.view.ExtendSwitchCompat;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.ChatBackgroundConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ChatBackgroundConfigActivity extends CommonBaseCompatActivity {
    public ChatBackgroundConfigActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_background_config);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled here, and it acts like the back key; every
        // other item goes to the superclass.
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initView() {
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显式设定标题栏的返回键
            getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示两个标题，只显示以下自定义标题即可
        }
        myToolbar.setTitle(R.string.chat_chat_background);

        // One config snapshot gives the starting state of all three switches.
        ChatBackgroundConfig chatBackgroundConfig = ChatSkinManager.INSTANCE.getConfig();

        ExtendSwitchCompat birthSwitch = (ExtendSwitchCompat) findViewById(R.id.sc_birth_set);
        // The stored value is applied before the listener is attached, so restoring the initial
        // state cannot reach the listener and write the same value back.
        birthSwitch.setCheckedFromCode(chatBackgroundConfig.isBirthSet());
        birthSwitch.setOnCheckedChangeListener(new BirthSwitchListener(this));

        ExtendSwitchCompat holidaySwitch = (ExtendSwitchCompat) findViewById(R.id.sc_holiday_set);
        holidaySwitch.setCheckedFromCode(chatBackgroundConfig.isHolidySet());
        holidaySwitch.setOnCheckedChangeListener(new HolidaySwitchListener(this));

        ExtendSwitchCompat friendSwitch = (ExtendSwitchCompat) findViewById(R.id.sc_friend_set);
        friendSwitch.setCheckedFromCode(chatBackgroundConfig.isFriendSet());
        friendSwitch.setOnCheckedChangeListener(new FriendSwitchListener(this));
    }

    /**
     * Launches the screen with a plain intent that carries no extras, because the settings come
     * from ChatSkinManager and not from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatBackgroundConfigActivity.class);
        context.startActivity(intent);
    }
}
