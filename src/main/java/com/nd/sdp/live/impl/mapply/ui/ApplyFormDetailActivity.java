/*
 * Shows the details of one application form, identified by an id passed in the launch intent, and
 * lets its proposer abandon the form while it is still waiting. initDataUponLoadXML reads the id
 * and builds the presenter, initComponent binds the views and asks the presenter for data, and the
 * presenter answers through setPageData, loadError, abandonError, abandonSuccess and
 * onGetOrgConfig. setPageData places a detail fragment and picks the status line from the form's
 * state. Abandoning shows a blocking progress dialog. On success it fetches the organisation
 * config, closes this screen and may open SubmitApplyFormActivity with the same form.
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
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IApplyFromDetailContract;
import com.nd.sdp.live.core.mapply.presenter.imp.ApplyFormDetailPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.fragment.ApplyFromDetailBodyFragment;
import com.nd.sdp.live.impl.mapply.fragment.BaseApplyFromBodyFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplyFormDetailActivity extends BaseFragmentActivity implements IApplyFromDetailContract.View, View.OnClickListener {

    /**
     * Created only when a non-empty id arrives, so every later call assumes initDataUponLoadXML
     * returned through super.
     */
    private IApplyFromDetailContract.Presenter presenter;
    private ViewGroup actionBottomLayout;
    private TextView tvStatus;
    /**
     * Stays null until setPageData receives a non-null form, and onClick returns early while it is
     * null.
     */
    private BaseApplyFromBodyFragment fromBodyFragment;
    /**
     * At most one progress dialog is tracked, and it is reset to null on dismissal so a later
     * showDialog starts fresh.
     */
    private ProgressDialog submitDialog;
    private String aid;
    /**
     * Kept so onGetOrgConfig can hand the same form to SubmitApplyFormActivity; it is null if the
     * page data carried no form.
     */
    private ApplyForm currentApplyForm;

    @Override
    public boolean initDataUponLoadXML(Bundle state) {
        // The key must match the one written by startThisActivity, character for character.
        aid = getIntent().getStringExtra("KYE_AID");
        if (TextUtils.isEmpty(aid)) {
            // Returning false here skips both the presenter and the base class initialisation.
            return false;
        }
        presenter = new ApplyFormDetailPresenter(this, aid);
        return super.initDataUponLoadXML(state);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_form_detail;
    }

    @Override
    public void initComponent(Bundle state) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));
        tvStatus = (TextView) findViewById(R.id.tv_status);
        actionBottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
        // The request is sent only after the views are bound, because setPageData writes to
        // tvStatus and actionBottomLayout.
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
        Intent intent = new Intent(context, ApplyFormDetailActivity.class);
        intent.putExtra("KYE_AID", aid);
        if (!(context instanceof Activity)) {
            // Android requires this flag when an activity is started from a non-Activity context
            // such as an application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean canOperateView() {
        // Becomes false once finish has been called, for example at the start of onGetOrgConfig.
        return !isFinishing();
    }

    public void showDialog(Context context) {
        // A dialog that is still showing is dismissed first, so repeated taps never stack two
        // dialogs.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }

        submitDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while the abandon request is pending. Only
        // abandonError or onGetOrgConfig remove it.
        submitDialog.setCancelable(false);
        submitDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        submitDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so it is safe to call from every result path.
     */
    public void dismissDialog() {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (fromBodyFragment == null) {
            return;
        }

    }

    /**
     * A null form only clears currentApplyForm and leaves the screen as it is.
     */
    @Override
    public void setPageData(ApplyForm applyForm, long currentTimeMill, OrgConfigResp orgConfigResp) {
        currentApplyForm = applyForm;
        if (applyForm != null) {
            fromBodyFragment = ApplyFromDetailBodyFragment.newInstance(applyForm, orgConfigResp);
            // commitAllowingStateLoss lets the result arrive after the state is saved without
            // throwing. replace swaps out any fragment from an earlier call instead of stacking a
            // new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fromBodyFragment, "TAG_FRAGMENT").commitAllowingStateLoss();

            // The state checks run in order and the first match wins. A waiting form whose
            // isOutOfDateState(currentTimeMill) is true therefore shows the out-of-date label and
            // never offers abandon.
            if (applyForm.isPassState()) {

                actionBottomLayout.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.color4));
                tvStatus.setText(R.string.ndl_apply_state_pass);

            } else if (applyForm.isRefuseState()) {

                actionBottomLayout.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.color4));
                tvStatus.setText(R.string.ndl_apply_state_refuse);
            } else if (applyForm.isAbandonState()) {

                actionBottomLayout.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.color4));
                tvStatus.setText(R.string.ndl_apply_state_abandon);
            } else if (applyForm.isOutOfDateState(currentTimeMill)) {

                actionBottomLayout.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.color4));
                tvStatus.setText(R.string.ndl_apply_state_out_of_date);

            } else if (applyForm.isWattingState()) {

                // only the proposer may abandon a waiting application
                if (String.valueOf(SmartLiveSDPManager.instance.getCurrentUserID()).equals(applyForm.getProposer_id())) {

                    // The check runs on an io thread and is delivered on the main thread, because
                    // the callbacks change views.
                    RbacFactory.Instance.check("close_cancel_live_apply")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    RbacFactory.Instance.log("close_cancel_live_apply:" + aBoolean);
                                    // True shows the bar with an abandon label that also acts as
                                    // the button.
                                    if (aBoolean) {
                                        actionBottomLayout.setVisibility(View.VISIBLE);
                                        tvStatus.setTextColor(getResources().getColor(R.color.color3));
                                        tvStatus.setText(R.string.ndl_apply_do_abandon);
                                        tvStatus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog is shown before the request, so
                                                // abandonError or onGetOrgConfig can dismiss it.
                                                showDialog(ApplyFormDetailActivity.this);
                                                presenter.abandon();
                                            }
                                        });
                                    } else {
                                        // False hides the whole bottom bar, so no abandon action
                                        // is offered.
                                        actionBottomLayout.setVisibility(View.GONE);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    RbacFactory.Instance.log("close_cancel_live_apply:" + (throwable != null ? throwable.getMessage() : ""));

                                    // A failed check falls back to the same abandon action as a
                                    // true result.
                                    actionBottomLayout.setVisibility(View.VISIBLE);
                                    tvStatus.setTextColor(getResources().getColor(R.color.color3));
                                    tvStatus.setText(R.string.ndl_apply_do_abandon);
                                    tvStatus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDialog(ApplyFormDetailActivity.this);
                                            presenter.abandon();
                                        }
                                    });
                                }
                            });
                }
            }
        }
    }

    @Override
    public void loadError() {
        RemindUtils.instance.showMessage(this, R.string.live_common_loading_fail);
    }

    @Override
    public void abandonError() {
        dismissDialog();
        RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_submit_fail);
    }

    @Override
    public void abandonSuccess() {
        // The progress dialog stays up through this second request and is closed in
        // onGetOrgConfig.
        presenter.getOrgConfig();
    }

    @Override
    public void onGetOrgConfig(OrgConfigResp resp) {

        // The screen closes whatever the outcome, and any message or next screen is then shown
        // from this finishing activity.
        dismissDialog();
        finish();

        if (resp == null) {
            RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_request_fail);
            return;
        }

        // A live_limit of 0 only shows the no-slot message and opens no new screen.
        if (resp.getLive_limit() == 0) {
            RemindUtils.instance.showMessage(this, R.string.ndl_apply_form_no_live_solttime);
            return;
        }

        SubmitApplyFormActivity.startThisActivity(this, currentApplyForm, resp);
    }
}
