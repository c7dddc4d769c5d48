/*
 * Lets the user name a new group, optionally switch on burn-mode messaging, and pick a
 * join-verification policy fetched from the server, then submits the group for creation. initData
 * creates the presenter and requests the policy list unless the FragmentManager restored a
 * selection fragment. The list reaches the screen through loadGroupJoinPolicySuccess, which
 * installs that fragment and reveals the form. The toolbar confirm item calls onCreateGroup, which
 * reduces the fragment's chosen policy with getFinalGroupJoinPolicy and hands everything to the
 * presenter. Failure callbacks either show a message or, for a missing template or policy, fetch
 * the list again.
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
import com.nd.module_im.group.fragment.GroupJoinTemplateNameFragment;
import com.nd.module_im.group.presenter.ICreateGroupJoinPresenter;
import com.nd.module_im.group.presenter.impl.CreateGroupJoinPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.censor.result.CensorException;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

/**
 * 群验证方式设置
 */
public class CreateGroupJoinActivity extends CreateGroupJoinBaseActivity implements ICreateGroupJoinPresenter.IView {
    /**
     * Created once in initData with this activity as its view, and released in onDestroy after the
     * dialog is dismissed.
     */
    private ICreateGroupJoinPresenter mPresenter;
    /**
     * Holds the loaded policies and the user's choice; null until the load succeeds or the
     * FragmentManager restores it, and onCreateGroup does nothing while it is null.
     */
    private GroupJoinTemplateNameFragment mGroupJoinTemplateNameFragment;

    public CreateGroupJoinActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The caller receives RESULT_OK through onActivityResult once a group is created; no role
     * template id is stored, so onCreateGroup reads it back as null.
     */
    public static void start(Activity activity, ArrayList<String> intentData, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupJoinActivity.class);
        intent.putExtra(PARAM_MEMBERS, intentData);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other overload, but also stores the role template id that onCreateGroup forwards
     * to the presenter.
     */
    public static void start(Activity activity, ArrayList<String> intentData, String roleTemplateId, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupJoinActivity.class);
        intent.putExtra(PARAM_MEMBERS, intentData);
        intent.putExtra(PARAM_ROLE_TEMPLATE_ID, roleTemplateId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvVerificationMode.setText(R.string.im_chat_group_join_verification_type);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mPresenter == null) {
            mPresenter = new CreateGroupJoinPresenter(this);
        }
        // The policy is fetched on first creation, and again after recreation when no fragment was restored.
        if (null == savedInstanceState) {
            // False marks this as a first attempt; only the error path in createGroupFailed passes
            // true.
            loadGroupJoinPolicy(false);
        } else {
            // After recreation the FragmentManager brings back the fragment with its selection, so
            // it is reused rather than fetched again.
            mGroupJoinTemplateNameFragment = (GroupJoinTemplateNameFragment) mFragmentManager.findFragmentById(R.id.fl_container);
            if (mGroupJoinTemplateNameFragment == null) {
                loadGroupJoinPolicy(false);
            }
        }
    }

    /**
     * 载入群验证方式
     * @param hasTry 是否是重试
     */
    private void loadGroupJoinPolicy(boolean hasTry) {
        // The form stays hidden until loadGroupJoinPolicySuccess makes it visible, so an empty or
        // stale policy area is never shown.
        mScrollView.setVisibility(View.GONE);
        mPresenter.loadGroupJoinPolicy(this, hasTry);
    }

    @Override
    protected void onCreateGroup() {
        EventAspect.triggerEvent("IM_group_start", "完成");
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_error);
            return;
        }
        // Returns silently while no policy list is loaded or nothing is selected; no message is
        // shown in either case.
        if (mGroupJoinTemplateNameFragment == null || mGroupJoinTemplateNameFragment.getSelectedPolicy() == null) {
            return;
        }
        // checkInputValid shows its own toast when the name is blank.
        if (!checkInputValid()) {
            return;
        }
        GroupJoinPolicy groupJoinPolicy = getFinalGroupJoinPolicy(mGroupJoinTemplateNameFragment.getSelectedPolicy());
        String title = mEtGroupName.getText().toString();
        String desc = "";
        ArrayList<String> friendUris = getIntent().getStringArrayListExtra(PARAM_MEMBERS);
        String roleTemplateId = getIntent().getStringExtra(PARAM_ROLE_TEMPLATE_ID);
        // A checked switch requests burn-mode messaging; otherwise the group uses the normal
        // message policy.
        GroupMsgPolicy msgPolicy = mEscSecretMode.isChecked() ? GroupMsgPolicy.Burn : GroupMsgPolicy.Normal;
        mPresenter.createGroup(title, desc, friendUris, msgPolicy, groupJoinPolicy, roleTemplateId);
    }

    /**
     * 根据已选项生成最终的groupJoinPolicy,即通过"全部允许"和"全部拒绝"的排他性规则处理联动
     *
     * @param choicedPolicy 已选的群加入策略
     * @return 最终提交的群加入策略
     */
    private GroupJoinPolicy getFinalGroupJoinPolicy(GroupJoinPolicy choicedPolicy) {
        // Only the first selected join policy is kept. Example: policies [A unselected, B
        // selected, C selected] give the list [B]. If B is ALLOW_ALL or REFUSE_ALL, no conditions
        // are set on the result; otherwise every selected condition is copied. If nothing is
        // selected, the policy list is empty and the conditions are still copied.
        GroupJoinPolicy out = new GroupJoinPolicy();
        // 1. 设置定义的id
        out.setId(choicedPolicy.getId());
        // 2. 构造新的input policy, 只取第一个已选项, 进行排他性处理
        List<IJoinPolicy> newPolicyList = new ArrayList<IJoinPolicy>();
        // Set for both ALLOW_ALL and REFUSE_ALL, the two exclusive types that take no join
        // conditions.
        boolean isAllow = false;
        for (IJoinPolicy joinPolicy : choicedPolicy.getJoinPolicys()) {
            if (!joinPolicy.isSelected()) {
                continue;
            }
            newPolicyList.add(joinPolicy);
            if (joinPolicy.getType().equals(JoinPolicyType.ALLOW_ALL) || joinPolicy.getType().equals(JoinPolicyType.REFUSE_ALL)) {
                isAllow = true;
            }
            // Stops after the first selected entry, so any later selections are dropped.
            break;
        }
        out.setJoinPolicys(newPolicyList);
        if (!isAllow) {
            // 3. 关联条件
            List<IJoinCondition> joinConditionList = new ArrayList<IJoinCondition>();
            for (IJoinCondition joinCondition : choicedPolicy.getJoinConditions()) {
                if (joinCondition.isSelected()) {
                    joinConditionList.add(joinCondition);
                }
            }
            out.setIJoinConditions(joinConditionList);
        }
        return out;
    }

    @Override
    public void showPending(int resId) {
        // Builds a new non-cancellable indeterminate dialog on each call and overwrites the field,
        // so dismissPending only closes the most recent one.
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
     * 展示群加入策略加载中
     */
    @Override
    public void showLoading() {
        mLlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏群加入策略加载中
     */
    @Override
    public void hideLoading() {
        mLlLoading.setVisibility(View.GONE);
    }

    /**
     * 成功加载群加入策略
     *
     * @param groupJoinPolicyList 群加入策略
     * @param position 群加入策略对应的 position
     */
    @Override
    public void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> groupJoinPolicyList, int position) {
        // An empty result is treated like a failure: the toast appears and the form stays hidden.
        if (groupJoinPolicyList == null || groupJoinPolicyList.size() == 0) {
            ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
            return;
        }
        // The position from the presenter is passed to the fragment unchanged.
        mGroupJoinTemplateNameFragment = GroupJoinTemplateNameFragment.newInstance(groupJoinPolicyList, position);
        // Replace instead of add, so a reload triggered from createGroupFailed swaps out the old
        // fragment instead of stacking a second one in the container.
        mFragmentManager.beginTransaction().replace(R.id.fl_container,mGroupJoinTemplateNameFragment).commit();
        mScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载群加入策略失败
     *
     * @param throwable throwable
     */
    @Override
    public void loadGroupJoinPolicyFailed(Throwable throwable) {
        ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
    }

    /**
     * 创建群成功
     *
     * @param groupInfo 群信息
     */
    @Override
    public void createGroupSuccess(Map<String, Object> groupInfo) {
        // The result is set before finish so the launching activity sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        JoinGroupStrategy joinGroupStrategy = CompPage_GroupDetail.getJoinGroupStrategy();
        // The toast wording depends on the configured join strategy: invitation-based groups
        // report that invitations were sent.
        if (joinGroupStrategy == JoinGroupStrategy.ByInvitation) {
            ToastUtils.display(this, R.string.im_chat_created_group_invitation_send);
        } else {
            ToastUtils.display(this, R.string.im_chat_created_group_successfully);
        }
        finish();
        // The new group's "gid" entry is turned into a string and used to open its chat screen.
        ActivityUtil.goChatActivity(this, String.valueOf(groupInfo.get("gid")), "", "", true);
    }

    @Override
    public void createGroupSuccessWithInvitationFailed(Map<String, Object> groupInfo) {
        // The group exists even though the invitations failed, so this still returns RESULT_OK and
        // opens the chat, but with the plain success toast.
        setResult(Activity.RESULT_OK);
        ToastUtils.display(this, R.string.im_chat_created_group_successfully);
        finish();
        ActivityUtil.goChatActivity(this, String.valueOf(groupInfo.get("gid")), "", "", true);
    }

    @Override
    public void createGroupFailed(Throwable throwable) {
        // A null throwable skips both special cases and falls through to the generic message at
        // the end.
        if (throwable != null) {
            if (throwable instanceof CensorException) {
                ToastUtils.display(this, R.string.im_chat_censor_contain_sensitive_word);
                return;
            }
            String extraErrorCode = ExceptionUtils.getExtraErrorCode(throwable);
            // These two server codes mean the submitted template or policy no longer exists. The
            // list is reloaded with hasTry set so the user can pick again.
            boolean isIMGError = "IMG/REQUEST_POLICY_TEMPLATE_NOT_FOUND".equals(extraErrorCode) ||
                    "IMG/REQUEST_POLICY_NOT_FOUND".equals(extraErrorCode);
            if (isIMGError) {
                ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, throwable));
                loadGroupJoinPolicy(true);
                return;
            }
        }
        ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, throwable));
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // being torn down.
        dismissPending();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
