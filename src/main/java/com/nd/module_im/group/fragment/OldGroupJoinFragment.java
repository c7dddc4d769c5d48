/*
 * Lets the user pick one of three join-request policies through a radio group and reports the
 * choice as a GroupJoinRequestPolicy. The starting policy comes from the arguments built by
 * newInstance, or from saved state on recreation, and onActivityCreated uses it to check the
 * matching button. getSelectedPolicy maps the checked button back to an enum value. Clicking a
 * button only hides the keyboard and clears focus, while the RadioGroup handles the selection
 * itself.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.android.skin.base.BaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

public class OldGroupJoinFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_POLICY = "group_join_request_policy";

    /**
     * Holds the policy read at start-up; clicks do not change it, so the value saved in
     * onSaveInstanceState is that starting policy, not the button checked now.
     */
    private GroupJoinRequestPolicy policy;
    private View rootView;
    private RadioGroup policyGroup;
    private RadioButton allowAnyoneButton;
    private RadioButton needValidationButton;
    private RadioButton notAllowAnyoneButton;

    public OldGroupJoinFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static OldGroupJoinFragment newInstance(GroupJoinRequestPolicy policy) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_POLICY, policy);

        OldGroupJoinFragment fragment = new OldGroupJoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the buttons looked up in initViews, so calling it before onActivityCreated throws
     * NullPointerException. If no button is checked, the group returns an id that matches none of
     * them and the result is null.
     */
    public GroupJoinRequestPolicy getSelectedPolicy() {
        GroupJoinRequestPolicy policy = null;
        int id = policyGroup.getCheckedRadioButtonId();
        if (id == allowAnyoneButton.getId()) {
            policy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
        } else if (id == needValidationButton.getId()) {
            policy = GroupJoinRequestPolicy.MANUAL_GRANT;
        } else if (id == notAllowAnyoneButton.getId()) {
            policy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
        }
        return policy;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_chat_fragment_old_group_join,
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state takes precedence over the arguments, following the same order as the
        // template-list fragment.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                policy = (GroupJoinRequestPolicy) bundle.getSerializable(ARG_POLICY);
            }
        } else {
            policy = (GroupJoinRequestPolicy) savedInstanceState.getSerializable(ARG_POLICY);
        }
        initViews();
        setupListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_POLICY, policy);
    }

    private void initViews() {
        policyGroup = (RadioGroup) rootView.findViewById(R.id.rg_policy);
        allowAnyoneButton = (RadioButton) rootView.findViewById(R.id.rb_allow_anyone);
        needValidationButton = (RadioButton) rootView.findViewById(R.id.rb_need_validation);
        notAllowAnyoneButton = (RadioButton) rootView.findViewById(R.id.rb_not_allow_anyone);
    }

    private void setupListeners() {
        allowAnyoneButton.setOnClickListener(this);
        needValidationButton.setOnClickListener(this);
        notAllowAnyoneButton.setOnClickListener(this);
        // A null policy, or a value outside the three handled cases, checks the allow-anyone
        // button; for example, MANUAL_GRANT checks needValidationButton.
        if (policy == null) {
            allowAnyoneButton.setChecked(true);
        } else {
            switch (policy) {
            case AUTOMATIC_GRANT:
                allowAnyoneButton.setChecked(true);
                break;
            case MANUAL_GRANT:
                needValidationButton.setChecked(true);
                break;
            case AUTOMATIC_REJECT:
                notAllowAnyoneButton.setChecked(true);
                break;
            default:
                allowAnyoneButton.setChecked(true);
                break;
            }
        }
    }

    /**
     * Attached to each of the three buttons in setupListeners; it neither reads nor stores the
     * choice, which getSelectedPolicy takes from the group on demand.
     */
    @Override
    public void onClick(View v) {
        // 隐藏输入法
        ActivityUtil.hideSoftInput(getActivity());
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }
}
