/*
 * Verification screen variant that shows the group's question above the message box, so the typed
 * message serves as the answer. The question comes from the start intent, or from saved state
 * after recreation, and is written into the question view during initViews. Submitting, the menu
 * and result handling are all inherited.
 */
package com.nd.module_im.group.verification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于回答入群验证问题的活动界面
 */
public class GroupVerificationReqAnswerActivity extends GroupVerificationReqMsgBaseActivity {
    private TextView questionView = null;
    private String question = "";

    public GroupVerificationReqAnswerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Packs the group id and question under the keys that onCreate, here and in the parent class,
     * reads back.
     */
    public static void start(Context activity, long groupId, @NonNull String question) {
        Intent intent = new Intent(activity, GroupVerificationReqAnswerActivity.class);
        intent.putExtra("PARAM_GROUP_ID", groupId);
        intent.putExtra("PARAM_GROUP_VERIFY_QUESTION", question);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because super.onCreate calls initViews, and initViews writes
        // the question into its view. If the question were assigned later, the view would show the
        // empty default.
        if (savedInstanceState == null) {
            this.question = this.getIntent().getStringExtra("PARAM_GROUP_VERIFY_QUESTION");
        } else {
            this.question = savedInstanceState.getString("PARAM_GROUP_VERIFY_QUESTION", "");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated screen shows the same question without needing the intent.
        outState.putString("PARAM_GROUP_VERIFY_QUESTION", this.question);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.im_chat_activity_group_verification_request_answer;
    }

    @Override
    protected int getTitleResId() {
        // Keeps the parent's title; only the layout differs.
        return super.getTitleResId();
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.questionView = (TextView) this.findViewById(R.id.tv_join_group_question);
        this.questionView.setText(this.question);
    }
}
