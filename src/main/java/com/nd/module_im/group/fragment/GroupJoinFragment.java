package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.skin.base.BaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.ParamViewRegistry;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.JoinParams;

/**
 * Edits one join policy of a group (or a template): its ways in, one of which is chosen, with the
 * chosen one's parameters (a question, a password, a price...), and the conditions asked of the
 * users, each with its parameter. The edits are made on the policy itself.
 */
public class GroupJoinFragment extends BaseFragment {
    private static final String ARG_POLICY = "group_join_policy";
    private static final String ARG_SHOWN_STATE = "group_join_shown_state";

    private GroupJoinPolicy mPolicy;
    /** What the policy was when shown, to tell whether the user changed it. */
    private String mShownState;
    private LinearLayout mPolicyParams;
    private final List<ParamBaseView> mPolicyParamViews = new ArrayList<>();
    private final List<ParamBaseView> mConditionParamViews = new ArrayList<>();

    public static GroupJoinFragment newInstance(GroupJoinPolicy policy) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_POLICY, policy);
        GroupJoinFragment fragment = new GroupJoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        mPolicy = state == null ? null : (GroupJoinPolicy) state.getSerializable(ARG_POLICY);
        if (mPolicy == null) {
            mPolicy = new GroupJoinPolicy();
        }
        mShownState = savedInstanceState == null ? null : savedInstanceState.getString(ARG_SHOWN_STATE);
        if (mShownState == null) {
            mShownState = stateOf(mPolicy);
        }

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title(R.string.im_chat_group_join_verification_type));
        RadioGroup policies = new RadioGroup(getActivity());
        root.addView(policies);
        mPolicyParams = new LinearLayout(getActivity());
        mPolicyParams.setOrientation(LinearLayout.VERTICAL);
        root.addView(mPolicyParams);
        for (final IJoinPolicy policy : mPolicy.getJoinPolicys()) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(View.generateViewId());
            button.setText(policyName(policy.getType()));
            policies.addView(button);
            button.setChecked(policy.isSelected());
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        choose(policy);
                    }
                }
            });
        }
        showPolicyParams();

        mConditionParamViews.clear();
        if (!mPolicy.getJoinConditions().isEmpty()) {
            root.addView(title(R.string.im_chat_group_join_conditions));
        }
        for (final IJoinCondition condition : mPolicy.getJoinConditions()) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(conditionName(JoinConditionType.getType(condition.getId())));
            box.setChecked(condition.isSelected());
            root.addView(box);
            final List<ParamBaseView> views = addParamViews(root, condition.getParam(), JoinConditionType.getType(condition.getId()));
            mConditionParamViews.addAll(views);
            enable(views, condition.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    condition.setSelected(isChecked);
                    enable(views, isChecked);
                }
            });
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_POLICY, mPolicy);
        outState.putString(ARG_SHOWN_STATE, mShownState);
    }

    /**
     * The policy as edited, or null when a parameter of the chosen way in or of an asked condition
     * is not valid (its view tells the user why).
     */
    public GroupJoinPolicy getGroupJoinPolicy() {
        if (mPolicy == null) {
            return null;
        }
        for (ParamBaseView view : mPolicyParamViews) {
            if (!view.validate()) {
                return null;
            }
        }
        for (ParamBaseView view : mConditionParamViews) {
            if (view.isEnabled() && !view.validate()) {
                return null;
            }
        }
        return mPolicy;
    }

    /** Whether the user changed the choice, a condition or a parameter since the policy showed. */
    public boolean isPolicyChanged() {
        return mPolicy != null && !stateOf(mPolicy).equals(mShownState);
    }

    private void choose(IJoinPolicy chosen) {
        for (IJoinPolicy policy : mPolicy.getJoinPolicys()) {
            policy.setSelected(policy == chosen);
        }
        showPolicyParams();
    }

    private void showPolicyParams() {
        mPolicyParams.removeAllViews();
        mPolicyParamViews.clear();
        for (IJoinPolicy policy : mPolicy.getJoinPolicys()) {
            if (policy.isSelected()) {
                mPolicyParamViews.addAll(addParamViews(mPolicyParams, policy.getParam(), policy.getType()));
            }
        }
    }

    private List<ParamBaseView> addParamViews(ViewGroup parent, List<IParam> params, Object type) {
        List<ParamBaseView> views = new ArrayList<>();
        for (IParam param : params) {
            ParamBaseView view = ParamViewRegistry.INSTANCE.createView(getActivity(), param, type);
            if (view != null) {
                parent.addView(view);
                views.add(view);
            }
        }
        return views;
    }

    private static void enable(List<ParamBaseView> views, boolean enabled) {
        for (ParamBaseView view : views) {
            view.setEnabled(enabled);
        }
    }

    private TextView title(int text) {
        TextView title = new TextView(getActivity());
        title.setText(text);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        return title;
    }

    private static String stateOf(GroupJoinPolicy policy) {
        StringBuilder state = new StringBuilder();
        for (IJoinPolicy item : policy.getJoinPolicys()) {
            state.append(item.getId()).append(item.isSelected()).append(JoinParams.toMap(item.getParam()));
        }
        for (IJoinCondition item : policy.getJoinConditions()) {
            state.append(item.getId()).append(item.isSelected()).append(JoinParams.toMap(item.getParam()));
        }
        return state.toString();
    }

    private static int policyName(JoinPolicyType type) {
        switch (type) {
            case ADMIN_CONFIRM:
                return R.string.im_chat_group_join_policy_admin_confirm;
            case REFUSE_ALL:
                return R.string.im_chat_group_join_policy_refuse_all;
            case ANSWER:
                return R.string.im_chat_group_join_policy_answer;
            case ANSWER_RIGHT:
                return R.string.im_chat_group_join_policy_answer_right;
            case PASSWORD:
                return R.string.im_chat_group_join_policy_password;
            case PAY:
                return R.string.im_chat_group_join_policy_pay;
            case ATTACHMENT:
                return R.string.im_chat_group_join_policy_attachment;
            default:
                return R.string.im_chat_group_join_policy_allow_all;
        }
    }

    private static int conditionName(JoinConditionType type) {
        switch (type) {
            case LEVEL_GT:
                return R.string.im_chat_group_join_condition_level_gt;
            case JOIN_YEAR_GT:
                return R.string.im_chat_group_join_condition_join_year_gt;
            case GLEVEL_GT:
                return R.string.im_chat_group_join_condition_glevel_gt;
            default:
                return R.string.im_chat_group_join_condition_orgnode_eq;
        }
    }
}
