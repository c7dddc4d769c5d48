/*
 * Shows a vertical list of join-policy templates, one tappable row per GroupJoinPolicy, with the
 * row at selectedPosition checked. The policy list and selected index come from the arguments
 * built by newInstance, or from saved state when the fragment is recreated, and onActivityCreated
 * reads them before building the rows. Tapping a row records its index in clickedPosition and
 * opens GroupJoinTemplateActivity with request code 4097. A successful result copies the edited
 * join policies and conditions into that row's policy and moves the selection to it. The host
 * reads the current choice through getSelectedPolicy.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.skin.base.BaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.activity.GroupJoinTemplateActivity;
import com.nd.module_im.group.views.groupJoin.JoinTemplateNameView;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * 由模板名称组成的列表
 */
public class GroupJoinTemplateNameFragment extends BaseFragment {
    /**
     * The same keys serve both the arguments bundle and the saved-state bundle, so either source
     * can be read with identical code.
     */
    private static final String ARG_POLICY_LIST = "group_join_policy_list";
    private static final String ARG_SELECTED_POSITION = "select_template_position";
    private static final String ARG_CLICK_POSITION = "click_template_position";

    private List<GroupJoinPolicy> policies = new ArrayList<>();
    /**
     * selectedPosition indexes the checked row in templateViews; clickedPosition indexes the row
     * last opened for editing and is never taken from the arguments, only from saved state.
     */
    private int selectedPosition = 0;
    private int clickedPosition = 0;
    private View rootView;
    private LayoutInflater inflater;
    // 展示策略名称的容器
    private LinearLayout container;
    // 为每个策略创建的视图
    List<JoinTemplateNameView> templateViews = new ArrayList<>();


    public static GroupJoinTemplateNameFragment newInstance(List<GroupJoinPolicy> policies,
                                                            int selectedPosition) {
        Bundle args = new Bundle();
        // The cast means the caller must pass a list implementation that is Serializable, such as
        // ArrayList; other lists fail here with ClassCastException.
        args.putSerializable(ARG_POLICY_LIST, (Serializable) policies);
        args.putInt(ARG_SELECTED_POSITION, selectedPosition);
        GroupJoinTemplateNameFragment fragment = new GroupJoinTemplateNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public GroupJoinTemplateNameFragment() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.im_chat_fragment_group_join_template_name, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the values written in onSaveInstanceState replace the arguments, so edits
        // applied to the policies and a moved selection survive.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                policies = (List<GroupJoinPolicy>) bundle.getSerializable(ARG_POLICY_LIST);
                selectedPosition = bundle.getInt(ARG_SELECTED_POSITION);
            }
        } else {
            policies = (List<GroupJoinPolicy>) savedInstanceState.getSerializable(ARG_POLICY_LIST);
            selectedPosition = savedInstanceState.getInt(ARG_SELECTED_POSITION);
            clickedPosition = savedInstanceState.getInt(ARG_CLICK_POSITION);
        }
        // initViews must run first because addTemplateViews posts its work to the container it
        // looks up.
        initViews();
        loadTemplates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_POLICY_LIST, (Serializable) policies);
        outState.putInt(ARG_SELECTED_POSITION, selectedPosition);
        outState.putInt(ARG_CLICK_POSITION, clickedPosition);
    }

    private void initViews() {
        container = (LinearLayout) rootView.findViewById(R.id.ll_container);
    }

    private void loadTemplates() {
        // With a null or empty list no rows are built, templateViews stays empty and
        // getSelectedPolicy returns null.
        if (policies == null || policies.size() == 0) {
            return;
        }
        addTemplateViews();
    }

    private void addTemplateViews() {
        // The rows are added only when the posted runnable runs on the container's queue, so until
        // then templateViews is empty and getSelectedPolicy returns null.
        container.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // 添加各个策略名称
                templateViews.clear();
                for (int i = 0; i < policies.size(); i++) {
                    GroupJoinPolicy policy = policies.get(i);
                    JoinTemplateNameView templateView = new JoinTemplateNameView(getActivity());
                    templateView.setData(policy, false);
                    // An out-of-range selectedPosition leaves every row unchecked; with three
                    // policies and selectedPosition 1, only the second row is checked.
                    if (i == selectedPosition) {
                        templateView.setChecked(true);
                    }
                    templateView.setOnClickListener(templateClickListener);
                    templateViews.add(templateView);
                    container.addView(templateView);

                    // 非最后一项添加深色分隔线，最后一项添加浅色分隔线
                    if (i != policies.size() - 1) {
                        View divider = inflater
                                .inflate(R.layout.im_chat_list_item_group_join_divider_dark, null);
                        container.addView(divider);
                    } else {
                        View divider = inflater
                                .inflate(R.layout.im_chat_list_item_group_join_divider_light, null);
                        container.addView(divider);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // This matches the request code passed to GroupJoinTemplateActivity.start in the click
        // listener.
        case 4097:
            if (resultCode == Activity.RESULT_OK) {
                container.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // Both indexes are checked against the built rows before use; if either is
                        // out of range, the result is dropped without changing any row.
                        if (selectedPosition < 0 || selectedPosition > templateViews.size() - 1) {
                            return;
                        }
                        if (clickedPosition < 0 || clickedPosition > templateViews.size() - 1) {
                            return;
                        }
                        // 获取编辑后的策略
                        GroupJoinPolicy policy = (GroupJoinPolicy) data.getSerializableExtra(
                                "group_join_policy");

                        // 取消上次选择的模板
                        templateViews.get(selectedPosition).setChecked(false);
                        // For example, with selectedPosition 0 and clickedPosition 2, row 0 is
                        // unchecked, selectedPosition becomes 2, and row 2 is re-bound with its
                        // updated template.
                        selectedPosition = clickedPosition;
                        JoinTemplateNameView checkedView = templateViews.get(selectedPosition);
                        GroupJoinPolicy checkedTemplate = checkedView.getData();
                        // Only the join policies and conditions are copied from the returned
                        // policy; the row keeps its own policy object and its other fields.
                        checkedTemplate.setJoinPolicys(policy.getJoinPolicys());
                        checkedTemplate.setIJoinConditions(policy.getJoinConditions());
                        checkedView.setData(checkedTemplate, true);

                    }
                });

            }
            break;
        default:
            break;
        }
    }

    private View.OnClickListener templateClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // 编辑或创建策略
            if (v instanceof JoinTemplateNameView) {
                // 隐藏输入法
                ActivityUtil.hideSoftInput(getActivity());
                // Clearing the focused view after hiding the keyboard keeps an input field from
                // holding focus while the editor opens.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }

                // 将选择的策略传到新的页面
                JoinTemplateNameView templateView = (JoinTemplateNameView) v;
                // 记录编辑的模板在列表中的位置
                clickedPosition = templateViews.indexOf(templateView);
                GroupJoinTemplateActivity.start(GroupJoinTemplateNameFragment.this, templateView.getData(),
                        4097);
            }

        }
    };

    /**
     * Returns the policy object held by the checked row, including any edits copied in by
     * onActivityResult, or null when no valid row is selected.
     */
    public GroupJoinPolicy getSelectedPolicy() {
        if (selectedPosition < 0 || selectedPosition > templateViews.size() - 1) {
            return null;
        }
        return templateViews.get(selectedPosition).getData();
    }
}
