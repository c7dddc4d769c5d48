/*
 * Older group-creation flow without group roles: the user names the group, optionally enables burn
 * mode, and picks one join-request policy in a local fragment, with nothing fetched first.
 * initData puts that fragment in the container on first launch, starting at AUTOMATIC_GRANT, and
 * reuses the restored one after recreation. onCreateGroup checks the network, the name and the
 * selection, then calls the presenter's createOldGroup. The presenter's callbacks close the screen
 * and open the new chat, or show one of two failure toasts.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.fragment.OldGroupJoinFragment;
import com.nd.module_im.group.presenter.ICreateOldGroupJoinPresenter;
import com.nd.module_im.group.presenter.impl.CreateOldGroupJoinPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.censor.result.CensorException;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * 旧版创建群验证方式设置, 此时没有群身份
 */
public class CreateOldGroupJoinActivity extends CreateGroupJoinBaseActivity implements ICreateOldGroupJoinPresenter.IView {

    /**
     * Created once in initData and released in onDestroy.
     */
    private ICreateOldGroupJoinPresenter mPresenter;
    /**
     * Offers the join-request choices; set in initData and read only by onCreateGroup.
     */
    private OldGroupJoinFragment mOldGroupJoinFragment;

    public CreateOldGroupJoinActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No role template id is stored by this overload, so onCreateGroup passes null to the
     * presenter.
     */
    public static void start(Activity activity, ArrayList<String> intentData, int requestCode) {
        Intent intent = new Intent(activity, CreateOldGroupJoinActivity.class);
        intent.putExtra(PARAM_MEMBERS, intentData);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Also stores a role template id, which onCreateGroup forwards to the presenter.
     */
    public static void start(Activity activity, ArrayList<String> intentData, String roleTemplateId, int requestCode) {
        Intent intent = new Intent(activity, CreateOldGroupJoinActivity.class);
        intent.putExtra(PARAM_MEMBERS, intentData);
        intent.putExtra(PARAM_ROLE_TEMPLATE_ID, roleTemplateId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvVerificationMode.setText(R.string.im_chat_group_join_verification_mode);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mPresenter == null) {
            mPresenter = new CreateOldGroupJoinPresenter(this);
        }
        if (null == savedInstanceState) {
            // A first launch starts the fragment with AUTOMATIC_GRANT as its policy; after
            // recreation the saved fragment keeps the user's choice instead.
            mOldGroupJoinFragment = OldGroupJoinFragment.newInstance(GroupJoinRequestPolicy.AUTOMATIC_GRANT);
            mFragmentManager.beginTransaction().replace(R.id.fl_container, mOldGroupJoinFragment).commit();
        } else {
            // Null if nothing was restored; onCreateGroup then returns without doing anything.
            mOldGroupJoinFragment = (OldGroupJoinFragment) mFragmentManager.findFragmentById(R.id.fl_container);
        }
    }

    /**
     * 创建群
     */
    @Override
    protected void onCreateGroup() {
        EventAspect.triggerEvent("IM_group_start", "完成");
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_error);
            return;
        }
        // The name is checked before the fragment, so a blank name shows its toast even when no
        // fragment is present.
        if (!checkInputValid()) {
            return;
        }
        if (mOldGroupJoinFragment == null) {
            return;
        }
        GroupJoinRequestPolicy choicedPolicy = mOldGroupJoinFragment.getSelectedPolicy();
        // Returns silently when the fragment reports no selection.
        if (choicedPolicy == null) {
            return;
        }
        String title = mEtGroupName.getText().toString();
        String desc = "";
        ArrayList<String> friendUris = getIntent().getStringArrayListExtra(PARAM_MEMBERS);
        String roleTemplateId = getIntent().getStringExtra(PARAM_ROLE_TEMPLATE_ID);
        GroupMsgPolicy msgPolicy = mEscSecretMode.isChecked() ? GroupMsgPolicy.Burn : GroupMsgPolicy.Normal;
        // The chosen policy is passed as is; unlike the new flow there is no selected-entry
        // filtering.
        mPresenter.createOldGroup(title, desc, choicedPolicy, friendUris, msgPolicy, roleTemplateId);
    }

    @Override
    public void showPending(int resId) {
        // A new non-cancellable indeterminate dialog replaces the field each time, so only the
        // latest one can be dismissed.
        mProgressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0).cancelable(false).progressIndeterminateStyle(false)
                .content(resId).build();
        mProgressDialog.show();
    }

    @Override
    public void dismissPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 展示旧群加入策略加载中
     */
    @Override
    public void showLoading() {
        // Toggles the shared loading row; this activity itself never starts a load.
        mLlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏旧群加入策略加载中
     */
    @Override
    public void hideLoading() {
        mLlLoading.setVisibility(View.GONE);
    }

    /**
     * 创建群成功
     *
     * @param groupInfo 群信息
     */
    @Override
    public void createOldGroupSuccess(Map<String, Object> groupInfo) {
        // The toast wording depends on the configured join strategy, as in the new flow.
        JoinGroupStrategy joinGroupStrategy = CompPage_GroupDetail.getJoinGroupStrategy();
        if (joinGroupStrategy == JoinGroupStrategy.ByInvitation) {
            ToastUtils.display(this, R.string.im_chat_created_group_invitation_send);
        } else {
            ToastUtils.display(this, R.string.im_chat_created_group_successfully);
        }
        // Set before finish, so the launching activity receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
        ActivityUtil.goChatActivity(this, String.valueOf(groupInfo.get("gid")), "", "", true);
    }

    @Override
    public void createOldGroupSuccessWithInvitationFailed(Map<String, Object> groupInfo) {
        // The group exists even though the invitations failed, so this still returns RESULT_OK and
        // opens the chat.
        setResult(Activity.RESULT_OK);
        ToastUtils.display(this, R.string.im_chat_created_group_successfully);
        finish();
        ActivityUtil.goChatActivity(this, String.valueOf(groupInfo.get("gid")), "", "", true);
    }

    @Override
    public void createOldGroupFailed(Throwable throwable) {
        // A null throwable fails the instanceof test and gets the generic failure toast; there is
        // no reload path here, since no policy list is fetched.
        if (throwable instanceof CensorException) {
            ToastUtils.display(this, R.string.im_chat_censor_contain_sensitive_word);
        } else {
            ToastUtils.display(this, R.string.im_chat_created_group_failed);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending dialog is closed before super.onDestroy, and the presenter is released last.
        dismissPending();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
