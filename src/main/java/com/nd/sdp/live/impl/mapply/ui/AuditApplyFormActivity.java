/*
 * Shows one application form for auditing, identified by an id from the launch intent, and lets a
 * reviewer pass or refuse it while it waits. initComponent binds the views and asks the presenter
 * for data, which comes back through setPageData. For a waiting form, an RbacFactory check decides
 * whether the pass and refuse buttons are wired to onClick. A click opens AuditTextInputDialog,
 * whose listener sends the reason to the presenter and shows a progress dialog. auditSuccess
 * updates the screen in place, auditError reloads it, and onDestroy releases both dialogs and the
 * pending check.
 */
package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IAuditApplyFromContract;
import com.nd.sdp.live.core.mapply.presenter.imp.AuditApplyFormPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.fragment.AuditApplyFromBodyFragment;
import com.nd.sdp.live.impl.mapply.fragment.BaseApplyFromBodyFragment;
import com.nd.sdp.live.impl.mapply.widget.AuditTextInputDialog;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AuditApplyFormActivity extends BaseFragmentActivity implements View.OnClickListener, IAuditApplyFromContract.View {

    private IAuditApplyFromContract.Presenter presenter;
    private ViewGroup actionBottomLayout;
    private TextView tvStatus;
    /**
     * Holds the reason dialog most recently opened by onClick; each click creates a new one.
     */
    private AuditTextInputDialog auditTextInputDialog;
    private BaseApplyFromBodyFragment fromBodyFragment;
    private ProgressDialog submitDialog;
    private String aid;
    /**
     * Kept so onDestroy can cancel a check still in flight before its callbacks touch views.
     */
    private Subscription rbacSubscription;

    @Override
    public boolean initDataUponLoadXML(Bundle state) {
        aid = getIntent().getStringExtra("KYE_AID");
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        presenter = new AuditApplyFormPresenter(this, aid);
        return super.initDataUponLoadXML(state);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so no window outlives the activity, and unsubscribing drops
        // any check result that has not arrived yet.
        super.onDestroy();

        dismissSubmitDialog();
        dismissAuditTextInputDialog();
        if (rbacSubscription != null) {
            rbacSubscription.unsubscribe();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_form_audit;
    }

    @Override
    public void initComponent(Bundle state) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));
        tvStatus = (TextView) findViewById(R.id.tv_status);
        actionBottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        presenter.requestPageData();
    }

    @Override
    public String getThisActivityName() {
        return "AuditApplyFormActivity";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    public static void startThisActivity(Context context, String aid) {
        Intent intent = new Intent(context, AuditApplyFormActivity.class);
        intent.putExtra("KYE_AID", aid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    public void showSubmitDialog(Context context) {
        // Any showing dialog is closed first, so at most one progress dialog is visible.
        dismissSubmitDialog();

        submitDialog = new ProgressDialog(context);
        submitDialog.setCancelable(false);
        submitDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        submitDialog.show();
    }

    public void dismissSubmitDialog() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    /**
     * Resets the field after dismissal. A dialog that is no longer showing is left referenced
     * until the next click replaces it.
     */
    public void dismissAuditTextInputDialog() {
        if (auditTextInputDialog != null && auditTextInputDialog.isShowing()) {
            auditTextInputDialog.dismiss();
            auditTextInputDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // The buttons are wired only from setPageData, after the fragment is created, so this
        // guard normally passes.
        if (fromBodyFragment == null) {
            return;
        }

        if (vId == R.id.btn_refuse) {
            WeakReference<AuditApplyFormActivity> inner = new WeakReference<>(this);
            // Result type 0 means refuse and 1 means pass, matching the branch in
            // auditDialogClickListener.
            auditTextInputDialog = AuditTextInputDialog.newInstance(inner.get(), 0);
            auditTextInputDialog.setListener(auditDialogClickListener);
            auditTextInputDialog.show();

        } else if (vId == R.id.btn_pass) {
            WeakReference<AuditApplyFormActivity> inner = new WeakReference<>(this);
            auditTextInputDialog = AuditTextInputDialog.newInstance(inner.get(), 1);
            auditTextInputDialog.setListener(auditDialogClickListener);
            auditTextInputDialog.show();
        }
    }

    @Override
    public void commitErrorData() {
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_submit_audit_reason_error);
    }

    @Override
    public void setPageData(ApplyForm applyForm, long currentTimeMill, OrgConfigResp orgConfigResp) {

        // applyForm must be non-null here, since it is read right after without a check.
        fromBodyFragment = AuditApplyFromBodyFragment.newInstance(applyForm, orgConfigResp);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fromBodyFragment, "TAG_FRAGMENT").commitAllowingStateLoss();

        // The states are checked in order and the first match wins. Each finished state hides
        // layout_operator so the pass and refuse buttons cannot be used.
        if (applyForm.isPassState()) {

            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_pass);

        } else if (applyForm.isRefuseState()) {

            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_refuse);
        } else if (applyForm.isAbandonState()) {

            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_abandon);

        } else if (applyForm.isOutOfDateState(currentTimeMill)) {

            actionBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_operator).setVisibility(View.GONE);
            tvStatus.setTextColor(getResources().getColor(R.color.color4));
            tvStatus.setText(R.string.ndl_apply_state_out_of_date);

        } else if (applyForm.isWattingState()) {

            // Stored so onDestroy can unsubscribe. The check runs on an io thread and is delivered
            // on the main thread for the view changes.
            rbacSubscription = RbacFactory.Instance.check("close_audit_live_apply")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                            RbacFactory.Instance.log("close_audit_live_apply:" + aBoolean);
                            if (aBoolean) {
                                actionBottomLayout.setVisibility(View.VISIBLE);
                                // The buttons get their listener only here. Until the check
                                // returns, tapping them does nothing.
                                findViewById(R.id.btn_refuse).setOnClickListener(AuditApplyFormActivity.this);
                                findViewById(R.id.btn_pass).setOnClickListener(AuditApplyFormActivity.this);
                            } else {
                                // False hides the bottom bar, so this user cannot audit the form.
                                actionBottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            RbacFactory.Instance.log("close_audit_live_apply:" + (throwable != null ? throwable.getMessage() : ""));
                            // A failed check falls back to showing and wiring the buttons, as a
                            // true result would.
                            actionBottomLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_refuse).setOnClickListener(AuditApplyFormActivity.this);
                            findViewById(R.id.btn_pass).setOnClickListener(AuditApplyFormActivity.this);
                        }
                    });
        }
    }

    @Override
    public void loadError() {
        RemindUtils.instance.showMessage(this, R.string.live_common_loading_fail);
    }

    private AuditTextInputDialog.IClickListener auditDialogClickListener = new AuditTextInputDialog.IClickListener() {
        @Override
        public void onResult(int resultType, String text) {
            // Type 0 refuses and any other value passes. An empty reason is replaced by a default
            // string, for example ndl_apply_summary_refuse for a blank refusal.
            if (resultType == 0) {
                presenter.refuseApply(TextUtils.isEmpty(text) ? getResources().getString(R.string.ndl_apply_summary_refuse) : text);
            } else {
                presenter.passApply(TextUtils.isEmpty(text) ? getResources().getString(R.string.ndl_apply_summary_approval) : text);
            }
            // Shown after the request is issued and closed by auditSuccess, auditError or
            // onDestroy.
            showSubmitDialog(AuditApplyFormActivity.this);
        }
    };

    @Override
    public void auditSuccess(boolean isPassState, String resultText) {
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_audit_success);

        dismissSubmitDialog();
        // The screen is updated in place without reloading. The fragment receives the reason text
        // and the operator buttons are hidden so the form cannot be audited twice.
        fromBodyFragment.setAuditText(resultText);
        tvStatus.setText(isPassState ? R.string.ndl_apply_state_pass : R.string.ndl_apply_state_refuse);
        tvStatus.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_operator).setVisibility(View.GONE);
    }

    @Override
    public void auditError() {
        dismissSubmitDialog();
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_audit_fail);
        // After a failure the page data is requested again, so the shown state and buttons are
        // rebuilt from the presenter's answer.
        presenter.requestPageData();
    }
}
