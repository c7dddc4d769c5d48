/*
 * Message-only request screen that keeps its input hint across recreation and applies it to the
 * input field; subclasses supply the join handling.
 */
package com.nd.module_im.group.verification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

/**
 * 请求群加入发消息
 */
public abstract class GroupVerificationReqOnlyMsgActivity extends GroupVerificationReqMsgBaseActivity {

    /**
     * Starts as "", but the intent extra can replace it with null, and TextUtils.isEmpty covers
     * both cases.
     */
    private String hintMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            hintMessage = intent.getStringExtra("PARAM_GROUP_HINT_MSG");
        } else {
            // Restored with "" as the default when the key is absent.
            hintMessage = savedInstanceState.getString("PARAM_GROUP_HINT_MSG", "");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An empty hint leaves the input's existing hint unchanged.
        if (!TextUtils.isEmpty(hintMessage)) {
            inputView.setHint(hintMessage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putString("PARAM_GROUP_HINT_MSG", hintMessage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_chat_activity_group_verification_request_msg;
    }
}
