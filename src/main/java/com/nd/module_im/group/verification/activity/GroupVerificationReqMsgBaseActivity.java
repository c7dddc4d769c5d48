/*
 * Text-only verification screen. It restores the group id, builds the layout through the base
 * activity, and then creates a TextVerificationPresenter that calls back into this activity as its
 * view. The confirm menu item checks the network and the message before asking the presenter to
 * submit. Any join result closes the screen after a toast.
 */
package com.nd.module_im.group.verification.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.verification.presenter.GroupJoinPresenter;
import com.nd.module_im.group.verification.presenter.impl.TextVerificationPresenter;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * 用于在发起提交申请的时候提交有关的问题信息
 */
public class GroupVerificationReqMsgBaseActivity extends GroupVerificationBaseActivity implements GroupJoinPresenter.GroupJoinView {

    /**
     * Null until onCreate has finished building the views; it is set afterwards.
     */
    protected GroupJoinPresenter presenter;

    public GroupVerificationReqMsgBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            // Set before super.onCreate so that the id is already in place during view setup. A
            // missing extra leaves it at 0.
            this.groupId = this.getIntent().getLongExtra("PARAM_GROUP_ID",0L);
        }else {
            this.groupId = savedInstanceState.getLong("PARAM_GROUP_ID",0L);
        }
        super.onCreate(savedInstanceState);
        this.presenter = new TextVerificationPresenter(this);
    }

    /**
     * @return 返回用于显示的视图的布局id
     */
    @LayoutRes
    @Override
    protected int getLayoutResId() {
        return R.layout.im_chat_activity_group_verification_request_msg;
    }

    /**
     * @return 返回标题的资源id
     */
    @Override
    protected int getTitleResId() {
        return R.string.im_chat_group_verification_title_msg;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key the intent uses, so onCreate reads either source in the same
        // way.
        outState.putLong("PARAM_GROUP_ID", this.groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.im_chat_group_verify_req_msg, menu);
        MenuItem confirm = menu.findItem(R.id.chat_menu_confirm);
        confirm.setIcon(CommonSkinUtils.getDrawable(this,R.drawable.general_top_icon_confirm));
        return true;
    }

    /**
     * 处理返回与确认菜单的点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_confirm) {
            // Checks run in order: no network, then an empty or whitespace-only message, and each
            // failure stops with a toast. A request is submitted only when both checks pass. The
            // presenter ignores repeated taps while a request is pending.
            if(!NetWorkUtils.isNetworkAvaiable(this)){
                ToastUtils.display(this, R.string.im_chat_network_invalid);
            }else if(TextUtils.isEmpty(this.getInputMessage())){
                ToastUtils.display(this,R.string.im_chat_group_verification_need_message);
            }else {
                this.presenter.submitRequest();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onJoinResult(GroupJoinResult result) {
        // Shows a toast and finishes for every result type, whether accepted or not.
        ToastUtils.display(this, R.string.im_chat_group_verification_post_msg_success);
        this.finish();
    }
}
