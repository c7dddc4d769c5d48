/*
 * Shows the form for giving to another user: a recipient, an editable message, optional VIP grade
 * and open-time rows, and a rules link that opens a dialog. The int "type" argument picks the
 * layout. With -1 the recipient is tappable and asks the host VipUpgradeActivity to pick a person;
 * with 1 the grade and plan rows are shown. The host pushes data in through setRecipientName,
 * setVipItem and setGivingRule. These store the value and update views only while the fragment is
 * added, and initView reapplies any stored value once the views exist. The stored name and message
 * survive recreation through onSaveInstanceState and onActivityCreated.
 */
package com.nd.pbl.vipcomponent.upgrade.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.upgrade.VipUpgradeActivity;
import com.nd.pbl.vipcomponent.upgrade.domain.VipUpgradePageInfo;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.StringUtil;

public class VipGivingUserFragment extends StarFragment{

    /**
     * Argument key written by newInstance and read in afterCreate, with -1 as the default.
     */
    public static final String VIP_GIVING_TYPE = "VIP_GIVING_TYPE";

    /**
     * Passed to selectPersonnel when the recipient is tapped, so the host can route the pick
     * result back.
     */
    public static final int VIP_GIVING_USER_REQUEST_CODE = 0x83;

    /**
     * Bundle keys for the saved recipient name and message.
     */
    private static final String KEY_TARGET_NAME = "KEY_TARGET_NAME";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    private LinearLayout gradeLine;
    private LinearLayout openLine;

    private EditText message;

    private TextView recipient;
    private TextView goodGrade;
    private TextView openTime;

    private TextView givingDesc;
    private TextView givingRules;

    /**
     * -1 makes the recipient tappable; 1 shows the grade and open-time rows; any other value hides
     * those rows and keeps the recipient fixed.
     */
    private int type;

    private String name;
    private VipUpgradePageInfo.VipItem vipItem;

    /**
     * Set only from saved state in this class and written back out in onSaveInstanceState.
     */
    private String mstrMessage;
    private VipUpgradePageInfo.DeductionRule givingRule;

    public static VipGivingUserFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_GIVING_TYPE, type);
        VipGivingUserFragment fragment = new VipGivingUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the stored fields, not the views, so onActivityCreated can restore them after
        // recreation.
        outState.putString(KEY_TARGET_NAME, this.name);
        outState.putString(KEY_MESSAGE, this.mstrMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null checks skip view updates if the views have not been bound yet; initView
        // reapplies non-empty values later.
        if (savedInstanceState != null){
            this.name = savedInstanceState.getString(KEY_TARGET_NAME, "");
            this.mstrMessage = savedInstanceState.getString(KEY_MESSAGE, "");
            if (recipient != null) {
                recipient.setText(name);
            }
            if (message != null) {
                message.setText(mstrMessage);
            }
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.vip_component_fragment_giving_user;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        this.recipient = (TextView) findView(R.id.tv_vip_giving_user);
        this.message = (EditText) findView(R.id.et_vip_giving_user_message);
        this.givingRules = (TextView) findView(R.id.tv_vip_doante_rule);
        this.gradeLine = (LinearLayout) findView(R.id.ll_vip_grade_line);
        this.openLine = (LinearLayout) findView(R.id.ll_vip_open_line);
        this.goodGrade = (TextView) findView(R.id.tv_vip_user_grade);
        this.openTime = (TextView) findView(R.id.tv_vip_open_time);
        this.givingDesc = (TextView) findView(R.id.tv_vip_giving_user_id);

        // A fragment built without newInstance has no VIP_GIVING_TYPE key and falls back to -1,
        // the tappable-recipient mode.
        type = getArguments().getInt(VIP_GIVING_TYPE, -1);
        initView();
        initEvent();
    }

    /**
     * Requires a non-null vipItem. A missing vip or plan shows as empty text instead of failing.
     */
    private void setVipDetail(){
        goodGrade.setText(vipItem.getVip() == null ? "" : vipItem.getVip().getName());
        openTime.setText(vipItem.getPlan() == null ? "" : vipItem.getPlan().getName());
    }

    private void initEvent() {
        // Only the pick-a-recipient mode gets a click handler, and the click does nothing if the
        // host is not a VipUpgradeActivity.
        if (type == -1) {
            recipient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof VipUpgradeActivity) {
                        ((VipUpgradeActivity)getActivity()).selectPersonnel(VIP_GIVING_USER_REQUEST_CODE);
                    }
                }
            });
        }

        givingRules.setOnClickListener(methodRuleClickListener);
    }

    private void initView() {

        if (type == 1){
            gradeLine.setVisibility(View.VISIBLE);
            openLine.setVisibility(View.VISIBLE);
            givingDesc.setText(getString(R.string.vip_component_fragment_giving_to));
        }else{
            gradeLine.setVisibility(View.GONE);
            openLine.setVisibility(View.GONE);
            givingDesc.setText(getString(R.string.vip_component_fragment_giving_user));
        }

        // Clears all compound drawables from the recipient when it cannot be tapped.
        if (type != -1) {
            recipient.setCompoundDrawables(null, null, null, null);
        }
        // Reapplies values the host set before the views existed, for example a setRecipientName
        // call made before the fragment was added.
        if (!StringUtil.isEmpty(name)) {
            recipient.setText(this.name);
        }

        if (!StringUtil.isEmpty(mstrMessage)) {
            message.setText(this.mstrMessage);
        }

        if (vipItem != null){
            setVipDetail();
        }

        Drawable drawable = getResources().getDrawable(R.drawable.mine_vip_center_icon_rule);
        // setCompoundDrawables draws using the drawable's bounds. Without setBounds the icon would
        // have empty bounds and not appear, so it is sized as a fontsize12 square.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.fontsize12),
                getResources().getDimensionPixelSize(R.dimen.fontsize12));
        givingRules.setCompoundDrawables(drawable, null, null, null);
    }

    public void setGivingRule(VipUpgradePageInfo.DeductionRule givingRule) {
        this.givingRule = givingRule;
    }

    /**
     * Reads the live EditText rather than mstrMessage, and returns "" before the view is bound.
     */
    public String getMessage() {
        return message == null ? "" : message.getText().toString();
    }

    public void setRecipientName(String name) {
        this.name = name;
        // When not added, only the field is updated and initView shows it later.
        if (isAdded()) {
            recipient.setText(name);
        }
    }

    public void setVipItem(VipUpgradePageInfo.VipItem vipItem) {
        this.vipItem = vipItem;
        if (isAdded()){
            setVipDetail();
        }
    }

    /**
     * Builds the dialog builder lazily on the first click and reuses it afterwards. Title and
     * content are set again on every click, so a rule passed to setGivingRule later is still
     * shown.
     */
    private View.OnClickListener methodRuleClickListener = new View.OnClickListener() {

        private MaterialDialog.Builder builder;

        @Override
        public void onClick(View v) {
            if (builder == null){
                builder = new MaterialDialog.Builder(v.getContext())
                        .titleColorRes(R.color.vip_component_color1)
                        .contentColorRes(R.color.vip_component_color1)
                        .positiveText(R.string.vip_component_agree)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The agree button only closes the dialog.
                                dialog.dismiss();
                            }
                        });
            }

            // No dialog appears while givingRule is null or its message is empty. An empty hint
            // still opens the dialog, with an empty title.
            if (givingRule != null && !TextUtils.isEmpty(givingRule.getMessage())){
                builder.title(givingRule.getHint())
                        .content(givingRule.getMessage())
                        .show();
            }

        }
    };

}
