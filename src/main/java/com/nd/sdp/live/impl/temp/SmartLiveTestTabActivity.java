/*
 * Activity with three buttons for opening live screens by hand, using an id typed into one text
 * field. start launches it from any context, and the BaseFragmentActivity overrides supply the
 * layout and the screen name. initComponent wires the buttons: one opens SmartLivePlayActivity
 * directly, and the other two build component page addresses from the field and hand them to
 * AppFactory.
 */
package com.nd.sdp.live.impl.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoLivePage;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class SmartLiveTestTabActivity extends BaseFragmentActivity{
    public SmartLiveTestTabActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context){
        Intent intent=new Intent(context,SmartLiveTestTabActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_test_tab;
    }

    /**
     * Holds the id entered by the user. It is read at click time, so the current text is used, not
     * the text present at setup.
     */
    EditText id;
    @Override
    public void initComponent(Bundle savedInstanceState) {
        id = (EditText) findViewById(R.id.et_s_id);
        View imTest = findViewById(R.id.btn_open_im_test);
        imTest.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the play screen with no extras in the intent.
                Intent intent=new Intent(SmartLiveTestTabActivity.this,SmartLivePlayActivity.class);
                startActivity(intent);
            }
        });
        View reply = findViewById(R.id.btn_jump_reply);
        reply.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // An empty field sends rid=-1, otherwise the text as typed. For example, entering
                // 42 gives rid=42, and the text is never checked as a number.
                String cmp = "cmp://com.nd.sdp.component.videolive/replay_detail?rid="+(TextUtils.isEmpty(id.getText().toString())?-1:id.getText().toString());
                AppFactory.instance().goPage(getApplicationContext(),cmp);
            }
        });
        View view = findViewById(R.id.btn_jump_live);
        view.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Unlike the replay button, this passes the raw text to getFullCmp with no
                // fallback for an empty field.
                String cmp = CompPage_GoLivePage.getFullCmp(id.getText().toString());
                AppFactory.instance().goPage(getApplicationContext(), cmp);
            }
        });
    }

    @Override
    public String getThisActivityName() {
        return "直播测试Tab";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

}
