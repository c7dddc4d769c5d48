/*
 * Lets the user view and change the rules for joining one group. The activity asks a presenter for
 * the join policies, loading either the new-style list or the old-style one depending on the
 * policy passed in the intent. It fills a spinner whose first entry stands for the group's current
 * conditions and shows the chosen policy in a GroupJoinFragment. On confirm it builds a reduced
 * policy from the fragment's selections and sends it through the presenter, whose callbacks drive
 * the loading view, progress dialog, toasts and result. The loaded list is kept in the instance
 * state so a recreated screen can rebuild the spinner without a network call.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.adapter.GroupJoinSpinnerAdapter;
import com.nd.module_im.group.fragment.GroupJoinFragment;
import com.nd.module_im.group.presenter.IGroupJoinSettingPresenter;
import com.nd.module_im.group.presenter.impl.GroupJoinSettingPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

/**
 * Acts as the presenter's view: the presenter reports load and modify outcomes, group removal and
 * role changes through the overridden callbacks below.
 */
public class GroupJoinSettingActivity extends BaseIMCompatActivity implements IGroupJoinSettingPresenter.IView {

    private static final String PARAM_GROUP_ID = "group_id";
    private static final String PARAM_POLICY = "policy";
    private static final String GROUP_JOIN_POLICY_LIST = "group_join_policy_list";
    private Toolbar mToolbar;
    private Spinner mSpinner;
    private ScrollView mScrollView;
    private GroupJoinFragment mGroupJoinFragment;
    private FragmentManager mFragmentManager;
    private MaterialDialog mProgressDialog;
    private GroupJoinSettingPresenter mPresenter;
    /**
     * Index 0 is treated as the group's current conditions and later indexes as templates; the
     * whole list is replaced on each successful load.
     */
    private List<GroupJoinPolicy> mGroupJoinPolicyList = new ArrayList<>();
    /**
     * NEW_POLICY_NEED selects the presenter's new-style load; any other non-null value is passed
     * to the old-style load.
     */
    private GroupJoinRequestPolicy mPolicy;
    private GroupJoinSpinnerAdapter mSpinnerAdapter;
    private LinearLayout mLlLoading;
    private long mGroupId;

    public GroupJoinSettingActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The caller gets RESULT_OK for requestCode only after a successful modify; the enum is cast
     * to Parcelable so it reaches the intent as a parcelable extra.
     */
    public static void start(Activity activity, long groupId, GroupJoinRequestPolicy policy, int requestCode) {
        Intent intent = new Intent(activity, GroupJoinSettingActivity.class);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        intent.putExtra(PARAM_POLICY, (Parcelable) policy);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_join_setting);
        initView();
        // initView must run first because initData can reach loadGroupJoinPolicy, which uses
        // mScrollView.
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads this back under the same key after recreation.
        outState.putSerializable(GROUP_JOIN_POLICY_LIST, (Serializable) mGroupJoinPolicyList);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSpinner = (Spinner) findViewById(R.id.spr_group_template);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // A missing extra yields group id 0.
        mGroupId = getIntent().getLongExtra(PARAM_GROUP_ID,0);
        mPolicy = getIntent().getParcelableExtra(PARAM_POLICY);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mPresenter == null) {
            mPresenter = new GroupJoinSettingPresenter(this);
        }
        // A first launch fetches the policies. A recreated screen rebuilds the spinner from the
        // saved list and only calls the network when no policies were saved.
        List<GroupJoinPolicy> savedList = savedInstanceState == null ? null
                : (List<GroupJoinPolicy>) savedInstanceState.getSerializable(GROUP_JOIN_POLICY_LIST);
        // An empty saved list is treated like no saved list and triggers a fresh fetch.
        if (savedList == null || savedList.isEmpty()) {
            loadGroupJoinPolicy(false);
        } else {
            mGroupJoinPolicyList = savedList;
            //重新根据保存的list 加载策略
            loadGroupJoinPolicySuccess(mGroupJoinPolicyList);
        }
    }

    /**
     * hasReloaded is forwarded to the presenter; it is true only when called after a failed
     * modify. With no network, no local group or no policy, nothing is requested and the scroll
     * view stays hidden.
     */
    private void loadGroupJoinPolicy(boolean hasReloaded) {
        //加载时隐藏scrollView
        mScrollView.setVisibility(View.GONE);
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_error);
        } else {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
            if (group != null && mPolicy != null) {
                if (GroupJoinRequestPolicy.NEW_POLICY_NEED.equals(mPolicy)) {
                    mPresenter.loadGroupJoinPolicy(this, group, hasReloaded);
                } else {
                    mPresenter.loadOldGroupJoinPolicy(this, mPolicy, hasReloaded);
                }
            }
        }
    }

    /**
     * Builds one title per policy: with three policies the titles are the localized
     * current-conditions label, then the names of policies 1 and 2.
     */
    private void initGroupTemplateSpinner() {
        if (mGroupJoinPolicyList == null || mGroupJoinPolicyList.size() == 0) {
            return;
        }
        // Created once; later reloads reuse it and only swap its data.
        if (mSpinnerAdapter == null) {
            mSpinnerAdapter = new GroupJoinSpinnerAdapter(this);
            mSpinner.setAdapter(mSpinnerAdapter);
        }
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < mGroupJoinPolicyList.size(); i++) {
            if (i == 0) {
                titleList.add(getString(R.string.im_chat_group_join_current_group_conditions));
            } else {
                titleList.add(mGroupJoinPolicyList.get(i).getName());
            }
        }
        mSpinnerAdapter.setData(titleList);
        // Each call installs a fresh listener, replacing the previous one.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's selected position is what onModifyPolicy and
                // getFinalGroupJoinPolicy read later.
                mSpinnerAdapter.setSelectedPosition(i);
                replaceFragment(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Makes the current conditions the default entry.
        mSpinner.setSelection(0);
    }

    private void replaceFragment(int position) {
        // Rejects positions outside the list, e.g. position 3 when the list has 3 entries.
        if (mGroupJoinPolicyList == null || position < 0 || position > mGroupJoinPolicyList.size() - 1) {
            return;
        }
        // A new fragment is built on each selection, so edits made in the previously shown
        // fragment are dropped when switching entries.
        mGroupJoinFragment = GroupJoinFragment.newInstance(mGroupJoinPolicyList.get(position));
        mFragmentManager.beginTransaction().replace(R.id.fl_container, mGroupJoinFragment).commit();
    }

    /**
     * With network available and a fragment holding a policy, an unchanged current-conditions
     * entry closes the screen without a result; any template, or edited current conditions, is
     * rebuilt and sent.
     */
    private void onModifyPolicy() {
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_error);
        } else {
            if (mGroupJoinFragment != null && mGroupJoinFragment.getGroupJoinPolicy() != null) {
                //不选时只在fragment内容修改了时才允许点击提交
                if (mSpinnerAdapter.getSelectedPosition() == 0 && mGroupJoinFragment.isPolicyChanged() == false) {
                    finish();
                } else {
                    GroupJoinPolicy finalGroupJoinPolicy = getFinalGroupJoinPolicy(mGroupJoinFragment.getGroupJoinPolicy());
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                    if (group != null) {
                        mPresenter.modifyGroupJoinPolicy(group, finalGroupJoinPolicy);
                    }
                }
            }
        }
    }

    /**
     * 重新构建GroupJoinPolicy
     */
    private GroupJoinPolicy getFinalGroupJoinPolicy(GroupJoinPolicy groupJoinPolicy) {
        // Builds a fresh policy rather than sending the fragment's object; the template id is
        // copied only when a spinner entry other than 0 is selected.
        GroupJoinPolicy finalGroupPolicy = new GroupJoinPolicy();
        if (mSpinnerAdapter.getSelectedPosition() != 0) {
            //当前添加方式下不需要策略ID
            finalGroupPolicy.setId(groupJoinPolicy.getId());
        }
        List<IJoinPolicy> allselectJoinPolicyList = new ArrayList<>();
        boolean hasAllJoinPolicy = false;
        List<IJoinPolicy> policyList = groupJoinPolicy.getJoinPolicys();
        // Because of the break, only the first selected join policy is kept: with B and C selected
        // the list holds just B.
        for (IJoinPolicy joinPolicy : policyList) {
            if (!joinPolicy.isSelected()) {
                continue;
            }
            allselectJoinPolicyList.add(joinPolicy);
            // Either of these types means every request is handled the same way, so the conditions
            // list is left unset below.
            if ((joinPolicy.getType().equals(JoinPolicyType.ALLOW_ALL) || joinPolicy.getType().equals(JoinPolicyType.REFUSE_ALL))) {
                hasAllJoinPolicy = true;
            }
            //只取第一个选中的策略
            break;
        }
        finalGroupPolicy.setJoinPolicys(allselectJoinPolicyList);
        //存在全加和全拒时，不传joinConditions
        if (!hasAllJoinPolicy) {
            List<IJoinCondition> allselectJoinConditionList = new ArrayList<>();
            List<IJoinCondition> joinConditionList = groupJoinPolicy.getJoinConditions();
            // Unlike join policies, every selected condition is copied.
            for (IJoinCondition joinCondition : joinConditionList) {
                if (joinCondition.isSelected()) {
                    allselectJoinConditionList.add(joinCondition);
                }
            }
            finalGroupPolicy.setIJoinConditions(allselectJoinConditionList);
        }
        return finalGroupPolicy;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the create-group menu; its confirm item is routed to onModifyPolicy.
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.chat_menu_create), R.drawable.general_top_icon_confirm);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_create) {
            onModifyPolicy();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void showPending(int resId) {
        // Builds a new non-cancelable dialog on each call; dismissPending closes only the most
        // recent one.
        mProgressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(false)
                .content(resId)
                .build();
        mProgressDialog.show();
    }

    @Override
    public void dismissPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        mLlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLlLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> groupJoinPolicyList) {
        // On a null or empty result the previous list stays and the scroll view remains hidden.
        if (groupJoinPolicyList != null && groupJoinPolicyList.size() != 0) {
            mGroupJoinPolicyList = groupJoinPolicyList;
            initGroupTemplateSpinner();
            //加载完后再显示scrollView
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
        }
    }

    @Override
    public void loadGroupJoinPolicyFailed(Throwable throwable) {
        ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
    }

    @Override
    public void modifyGroupJoinPolicySuccess() {
        ToastUtils.display(this, R.string.im_chat_group_join_modifying_success);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void modifyGroupJoinPolicyFailed(Throwable throwable) {
        if (throwable != null) {
            String code = ExceptionUtils.getExtraErrorCode(throwable);
            // These two codes mean the chosen template or policy was not found; the server's
            // message is shown and the list is reloaded with hasReloaded true. Any other error
            // gets the generic failure toast.
            if ("IMG/REQUEST_POLICY_TEMPLATE_NOT_FOUND".equals(code)
                    || "IMG/REQUEST_POLICY_NOT_FOUND".equals(code)) {
                String message = ExceptionUtils.getDisplayMessage(this, throwable);
                ToastUtils.display(this, message);
                loadGroupJoinPolicy(true);
                return;
            }
        }
        ToastUtils.display(this, R.string.im_chat_group_join_modifying_failed);
    }

    @Override
    public void onGroupRemove(long gid) {
        // Events for other groups are ignored.
        if (gid == mGroupId) {
            finish();
        }
    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> memberList, RoleInfo info) {
        if (gid == mGroupId) {
            String currentUri = MessageUtils.getCurrentUri();
            // Closes the screen when the current user is among the changed members and the new
            // role cannot set the request policy.
            for (String member : memberList) {
                if (member.equals(currentUri)) {
                    //权限变更后不允许修改申请策略，则直接结束页面
                    if (!info.isAllowSetRequestPolicy()) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before teardown; the presenter is destroyed after
        // super.onDestroy.
        dismissPending();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
