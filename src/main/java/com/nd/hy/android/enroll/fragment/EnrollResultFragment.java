/*
 * Shows the outcome of an enrollment passed in as a serialized "key_user_enroll" extra and, on
 * success, whether a voucher can be viewed. A type extra picks the wording: 1 uses the appointment
 * string, and anything else uses the enroll string. The status code picks the message. For status
 * 4, voucher settings for the unit are loaded, and the view-voucher link appears only if they
 * exist and are enabled. A failed load shows the state view's failure page, whose click retries
 * the load. The link launches the voucher route activity with the unit and user ids.
 */
package com.nd.hy.android.enroll.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.activity.EnrollVoucherRouteActivity;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollVoucherSettingVo;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.EnrollVoucherSettingsStore;
import com.nd.hy.android.enroll.view.EnrollHeaderView;
import com.nd.hy.android.enroll.view.EnrollStateView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 报名结果界面
 */

public class EnrollResultFragment extends BaseEnrollFragment {

    private static final int AUTO_CLOSE_TIME = 2000 ;

    private EnrollHeaderView mEhvHead;
    private TextView mStatus;
    private EnrollStateView mEnrollStateView;
    private TextView mTvViewVoucher;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_enroll_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        setView();
    }

    private void initData() {
        Intent intent = getActivity().getIntent() ;
        // The int cast requires a "type" extra; a missing one throws.
        type = (int) intent.getExtras().get("type");
    }


    private void initView() {
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mStatus = (TextView) findViewCall(R.id.e_enroll_result_status);
        mEnrollStateView = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mEnrollStateView.setLodingFailClickString();
        mTvViewVoucher = (TextView) findViewCall(R.id.tv_view_voucher);
    }

    private void initListener() {
        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        mEnrollStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-reads the extra each time; without a UserEnroll it drops straight back
                // to the failure page.
                mEnrollStateView.showLoading();
                 UserEnroll userEnroll = (UserEnroll) getActivity().getIntent()
                        .getSerializableExtra("key_user_enroll");
                if ( userEnroll != null ) {
                    getVoucherSettings(userEnroll.getUnit_id());
                } else {
                    mEnrollStateView.showLoadFail();
                }
            }
        });

        mTvViewVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEnroll userEnroll = (UserEnroll) getActivity().getIntent()
                        .getSerializableExtra("key_user_enroll");
                if ( userEnroll != null ) {
                    EnrollVoucherRouteActivity.launch(getContext(), userEnroll.getUnit_id(), userEnroll.getUserId());
                }
            }
        });
    }

    private void setView() {
        mEhvHead.setTitle(R.string.e_enroll_enroll_result_title);
        UserEnroll userEnroll = (UserEnroll) getActivity().getIntent().
                getSerializableExtra("key_user_enroll");
        Context context = getContext() ;
        String typeString = context.getString(R.string.e_enroll_enroll);
        // The chosen word is formatted into the pending and success messages. For example, type 1
        // with status 0 produces the pending text built with the appointment string.
        switch (type) {
            case 1 :
                typeString = context.getString(R.string.e_enroll_appointment);
                break;
            default:
                break;
        }
        if ( userEnroll != null ) {
            int status = userEnroll.getStatus();
            // Statuses with no case here, such as 5, leave the status text as laid out and still
            // show content below.
            switch (status) {
                case 0:
                    mStatus.setText(context.getString(R.string.e_enroll_enroll_result_pending, typeString));
                    break;
                case 1:
                    mStatus.setText(R.string.e_enroll_audit_refuse);
                    break;
                case 2:
                    mStatus.setText(R.string.e_enroll_waiting_pay);
                    break;
                case 4:
                    mStatus.setText(context.getString(R.string.e_enroll_enroll_result_success, typeString));
                    // Content for status 4 is shown only from this load's callbacks, once the
                    // voucher link's visibility is decided.
                    getVoucherSettings(userEnroll.getUnit_id());
                    break;
                case 3:
                    mStatus.setText(R.string.e_enroll_had_cancen);
                    break;
            }
        }
        // Every other case, including a missing extra, shows content immediately because no load
        // is pending.
        if ( userEnroll == null || userEnroll.getStatus() != 4) {
            mEnrollStateView.showContent();
        }
    }

    private void getVoucherSettings(String unitId) {
        EnrollVoucherSettingsStore.get(unitId)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EnrollVoucherSettingVo>() {
                    @Override
                    public void call(EnrollVoucherSettingVo enrollVoucherSettingVo) {
                        // A null result and disabled settings both hide the link.
                        if (enrollVoucherSettingVo != null && enrollVoucherSettingVo.isEnable()) {
                            mTvViewVoucher.setVisibility(View.VISIBLE);
                        } else {
                            mTvViewVoucher.setVisibility(View.GONE);
                        }
                        mEnrollStateView.showContent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mEnrollStateView.showLoadFail();
                    }
                });
    }

    /**
     * Finishes only when attached and not already finishing, so repeated calls are harmless.
     */
    private void finish() {
        Activity activity = getActivity() ;
        if ( activity != null && !activity.isFinishing() ) {
            activity.finish();
        }
    }
}
