package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.ISubmitApplyFormContract;
import com.nd.sdp.live.core.mapply.presenter.imp.SubmitApplyPresenter;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.fragment.BaseApplyFromBodyFragment;
import com.nd.sdp.live.impl.mapply.fragment.SubmitApplyFromBodyFragment;
import com.torsavio.smartbaseutils.utils.RemindUtils;

/**
 * The live application form to fill in and submit (a new one, or one made again from an earlier
 * application); the presenter checks it, and each fault it finds is told to the user.
 */
public class SubmitApplyFormActivity extends BaseFragmentActivity implements ISubmitApplyFormContract.View, View.OnClickListener {
    private static final String KEY_FORM = "apply_form";
    private static final String KEY_ORG_CONFIG = "org_config";

    private ISubmitApplyFormContract.Presenter presenter;
    private BaseApplyFromBodyFragment fromBodyFragment;
    private ProgressDialog submitDialog;

    public static void startThisActivity(Context context, ApplyForm applyForm, OrgConfigResp orgConfigResp) {
        Intent intent = new Intent(context, SubmitApplyFormActivity.class);
        intent.putExtra(KEY_FORM, applyForm);
        intent.putExtra(KEY_ORG_CONFIG, orgConfigResp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_form_detail;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_title_submit);
        presenter = new SubmitApplyPresenter(this);
        fromBodyFragment = SubmitApplyFromBodyFragment.newInstance((ApplyForm) getIntent().getSerializableExtra(KEY_FORM),
                (OrgConfigResp) getIntent().getSerializableExtra(KEY_ORG_CONFIG));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fromBodyFragment).commitAllowingStateLoss();
        TextView tvSubmit = (TextView) findViewById(R.id.tv_status);
        tvSubmit.setText(R.string.ndl_apply_state_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        submitDialog = new ProgressDialog(this);
        submitDialog.setCancelable(false);
        submitDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        submitDialog.show();
        presenter.submitApply();
    }

    private void tell(int resId, Object... args) {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        RemindUtils.instance.showMessage(this, getString(resId, args));
    }

    @Override
    public ApplySubmitRequest getApplySubmitRequest() {
        return fromBodyFragment.getApplySubmitRequest();
    }

    @Override
    public OrgConfigResp getOrgConfig() {
        return fromBodyFragment.getOrgConfig();
    }

    @Override
    public void commitSuccess() {
        tell(R.string.ndl_apply_form_submit_success);
        finish();
    }

    @Override
    public void commitFail() {
        tell(R.string.ndl_apply_form_submit_fail);
    }

    @Override
    public void commitErrorDuring() {
        tell(R.string.ndl_apply_form_submit_error_during);
    }

    @Override
    public void commitErrorStartTime() {
        tell(R.string.ndl_apply_form_submit_error_start_time);
    }

    @Override
    public void commitBeginCalendarError() {
        tell(R.string.ndl_apply_form_submit_error_begin);
    }

    @Override
    public void commitRemindUserError() {
        tell(R.string.ndl_apply_form_submit_error_remind_user);
    }

    @Override
    public void commitRemindTimeError() {
        tell(R.string.ndl_apply_form_remind_time_illegal);
    }

    @Override
    public void commitDurationError(String max) {
        tell(R.string.ndl_apply_form_submit_error_duration, max);
    }

    @Override
    public void commitSlotTimeError() {
        tell(R.string.ndl_apply_form_submit_error_slot_time);
    }

    @Override
    public void commitNameError() {
        tell(R.string.ndl_apply_form_submit_error_name);
    }

    @Override
    public void commitSummaryError() {
        tell(R.string.ndl_apply_form_submit_error_summary);
    }

    @Override
    public void commitWatchLimitError(String max) {
        tell(R.string.ndl_apply_form_submit_error_watch_limit, max);
    }

    @Override
    public void commitErrorData() {
        tell(R.string.ndl_apply_form_request_fail);
    }

    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    @Override
    public String getThisActivityName() {
        return SubmitApplyFormActivity.class.getName();
    }
}
