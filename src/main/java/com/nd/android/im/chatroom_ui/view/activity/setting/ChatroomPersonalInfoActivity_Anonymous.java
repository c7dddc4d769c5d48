package com.nd.android.im.chatroom_ui.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.presenter3.AnonymousProfilePresenter;
import com.nd.android.im.chatroom_ui.room.member.BlacklistEditPresenter;
import com.nd.android.im.chatroom_ui.view.activity.ChatroomBaseActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

/**
 * The user's anonymous profile in the chat rooms: the name others see, which the user changes
 * here (AnonymousProfilePresenter loads it and saves the new one).
 */
public class ChatroomPersonalInfoActivity_Anonymous extends ChatroomBaseActivity implements BlacklistEditPresenter.BlacklistEditView {
    private AnonymousProfilePresenter presenter;
    private TextView name;
    private EditText nameEdit;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChatroomPersonalInfoActivity_Anonymous.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_personal_info_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = (TextView) findViewById(R.id.tv_anonymous_name);
        nameEdit = (EditText) findViewById(R.id.et_anonymous_name);
        findViewById(R.id.btn_save_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addToBlacklist(nameEdit.getText().toString());
            }
        });
        presenter = new AnonymousProfilePresenter(this);
        // loads the user's own anonymous detail
        presenter.cancelRequest();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onUserAdded(IChatUser user) {
        name.setText(user.getName());
    }

    @Override
    public void showAddError(Throwable t) {
        ToastUtils.display(this, R.string.chatroom_network_invalid);
    }

    @Override
    public void onUserRemoved(IChatUser user) {
        name.setText(user.getName());
        ToastUtils.display(this, R.string.chatroom_modify_success);
    }

    @Override
    public void showRemoveError(Throwable t) {
        ToastUtils.display(this, R.string.chatroom_modify_fail);
    }

    @Override
    public void showLoadError(Throwable t) {
        ToastUtils.display(this, R.string.chatroom_modify_fail);
    }
}
