/*
 * Shows the enroll-or-pay action area for one learning unit, for units whose enrollment needs no
 * form. After creation it loads the unit's entrance info on an IO thread. On the main thread it
 * then chooses which panels to show from the login state, the enrollment status and the limits in
 * the enrollment settings. Payment views are built inside three frame containers through
 * TriggerEventUtil calls tagged with this fragment's hashCode. Bus events carrying the unit id and
 * a hash code route reloads, payment results and pre-payment checks back here. The loading, reload
 * and main views are switched so that, once content has appeared, a later failure never hides it
 * again.
 */
package com.nd.hy.android.enroll.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.enroll.model.EnrollVo;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.ActionEnrollStore;
import com.nd.hy.android.enroll.store.EnrollEntranceInfoStore;
import com.nd.hy.android.enroll.utils.EnrollComponentUtil;
import com.nd.hy.android.enroll.utils.EnrollStringUtil;
import com.nd.hy.android.enroll.utils.EnrollUtil;
import com.nd.hy.android.enroll.utils.TimeUtil;
import com.nd.hy.android.enroll.utils.TriggerEventUtil;
import com.nd.hy.android.enroll.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 后台判断是否需要填表单信息，否:只展示“报名”或“付款”按钮
 */
public class EnrollWholeBtnFragment extends BaseEnrollFragment {
    /**
     * Vertical gap in pixels used as the top margin between info rows; getDimension returns a
     * float, which the cast truncates. It is resolved from the application context when the
     * fragment is constructed, not when the view is created.
     */
    private final int SPACE = (int) AppContextUtil.getContext().getResources()
            .getDimension(R.dimen.e_enroll_info_space);

    private String mUnitId;
    /**
     * Matched only by refreshTargetView; the payment events are matched against this.hashCode()
     * instead, the value passed to the payment views.
     */
    private int targetHashCode;
    private int type;
    /**
     * Set at the start of afterCreate so that requestData does nothing until the views exist; a
     * refresh event arriving earlier changes only the type.
     */
    private boolean afterCreate;
    /**
     * Once true, showLoadFail becomes a no-op, so a later failed refresh or payment failure leaves
     * the loaded content on screen.
     */
    private boolean isLoadSuccess;
    /**
     * Last status from the entrance info; 6 switches straight to the payment layout, and 2 makes
     * checkEnrollStatus refresh the action store before answering.
     */
    private int enrollStatus;

    private View mMain;
    private View mloading;
    private View mReload;
    private FrameLayout mInfoPay;
    private FrameLayout mAddPrice;
    private View mInfoEnroll;
    private FrameLayout mBtnPay;
    private Button mBtnEnroll;
    private TextView mTime;
    private TextView mAmount;
    private TextView mCost;
    private ImageView mSign;
    private LinearLayout mInfo;
    private TextView mTvPayComponentNotExist;

    /**
     * Whether the info block is expanded; it survives reloads because showInfoEnroll reuses it
     * when the collapse toggle is shown.
     */
    private boolean mIsSignOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_whole_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        afterCreate = true;
        initData();
        initView();
        initListener();
        setView();
        requestData();
    }

    @ReceiveEvents(name = "EVENT_NAME_REFRESH_TARGET_VIEW")
    public void refreshTargetView(EnrollTargetDate enrollTargetDate) {
        if (enrollTargetDate.getUnitId().equals(mUnitId)
                && enrollTargetDate.getTargetHashCode() == targetHashCode) {
            EventBus.clearStickyEvents("EVENT_NAME_REFRESH_TARGET_VIEW");
            setType(enrollTargetDate.getType());
            requestData();
        }
    }

    @ReceiveEvents(name = "EVENT_NAME_PAY_REQUEST_SUCCESS")
    public void refreshPayRequestSuccess(EnrollTargetDate enrollTargetDate) {
        if (enrollTargetDate.getUnitId().equals(mUnitId)
                && enrollTargetDate.getTargetHashCode() == this.hashCode()) {
            EventBus.clearStickyEvents("EVENT_NAME_PAY_REQUEST_SUCCESS");
            showLoadSuccess();
        }
    }

    @ReceiveEvents(name = "EVENT_NAME_PAY_REQUEST_FAIL")
    public void refreshPayRequestFail(EnrollTargetDate enrollTargetDate) {
        if (enrollTargetDate.getUnitId().equals(mUnitId)
                && enrollTargetDate.getTargetHashCode() == this.hashCode()) {
            EventBus.clearStickyEvents("EVENT_NAME_PAY_REQUEST_FAIL");
            showLoadFail();
        }
    }

    @ReceiveEvents(name = "EVENT_NAME_CHECK_ENROLL_STATUS")
    public void checkEnrollStatus(EnrollTargetDate enrollTargetDate) {
        if (enrollTargetDate.getUnitId().equals(mUnitId)
                && enrollTargetDate.getTargetHashCode() == this.hashCode()) {
            EventBus.clearStickyEvents("EVENT_NAME_CHECK_ENROLL_STATUS");
            final Context context = getContext();
            if (context == null) {
                return;
            }
            if (enrollStatus == 2) {
                ActionEnrollStore.get(mUnitId).network().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserEnroll>() {
                            @Override
                            public void call(UserEnroll userEnroll) {
                                requestData();
                                TriggerEventUtil.triggerBeforePay(context, mUnitId, true, null);
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String info = throwable.getMessage();
                                TriggerEventUtil.triggerBeforePay(context, mUnitId, false, info);
                            }
                        });
            } else {
                TriggerEventUtil.triggerBeforePay(context, mUnitId, true, null);
            }

        }
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void initData() {

    }

    private void initView() {
        mMain = (View) findViewCall(R.id.e_enroll_main);
        mloading = (View) findViewCall(R.id.e_enroll_loading);
        mReload = (View) findViewCall(R.id.e_enroll_reload);
        mInfoPay = (FrameLayout) findViewCall(R.id.e_enroll_info_pay);
        mAddPrice = (FrameLayout) findViewCall(R.id.e_enroll_add_price);
        mInfoEnroll = (View) findViewCall(R.id.e_enroll_info_enroll);
        mBtnPay = (FrameLayout) findViewCall(R.id.e_enroll_btn_pay);
        mBtnEnroll = (Button) findViewCall(R.id.e_enroll_btn_enroll);
        mTime = (TextView) findViewCall(R.id.e_enroll_time);
        mAmount = (TextView) findViewCall(R.id.e_enroll_enroll_amount);
        mCost = (TextView) findViewCall(R.id.e_enroll_cost);
        mSign = (ImageView) findViewCall(R.id.e_enroll_sign);
        mInfo = (LinearLayout) findViewCall(R.id.e_enroll_info);
        mTvPayComponentNotExist = (TextView) findViewCall(R.id.paycomponent_not_exist);
    }

    private void initListener() {
        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the expanded and collapsed info block.
                sign(!mIsSignOpen);
            }
        });
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the spinner while retrying, so the reload button can't be pressed
                // twice during one request.
                mReload.setVisibility(View.GONE);
                mloading.setVisibility(View.VISIBLE);
                mMain.setVisibility(View.GONE);
                requestData();
            }
        });
    }

    private void setView() {
        mIsSignOpen = true;
    }

    /**
     * A null result is ignored, which leaves the current loading or main view unchanged; network
     * errors go to showLoadFail.
     */
    private void requestData() {
        if (afterCreate) {
            EnrollEntranceInfoStore.get(mUnitId).network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<EnrollEntranceInfo>() {
                        @Override
                        public void call(EnrollEntranceInfo enrollEntranceInfo) {
                            if (enrollEntranceInfo != null) {
                                refreshEnrollEntranceInfo(enrollEntranceInfo);
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showLoadFail();
                        }
                    });
        }
    }

    private void showLoadSuccess() {
        isLoadSuccess = true;
        mReload.setVisibility(View.GONE);
        mloading.setVisibility(View.GONE);
        mMain.setVisibility(View.VISIBLE);
    }

    private void showLoadFail() {
        if (!isLoadSuccess) {
            mReload.setVisibility(View.VISIBLE);
            mloading.setVisibility(View.GONE);
            mMain.setVisibility(View.GONE);
        }
    }

    /**
     * All five panels are hidden first and then rebuilt, so every reload starts from a blank
     * layout. A logged-out user gets enroll info and a full-width enroll button. Status 6 gets the
     * pay button and the pay info. Otherwise the panels are chosen from flags read from EnrollVo.
     * When any payment panel is shown, isJustShowEnroll stays false and showLoadSuccess waits for
     * the pay-success event, unless the payment component is missing.
     */
    private void refreshEnrollEntranceInfo(EnrollEntranceInfo enrollEntranceInfo) {
        String displayAmount = enrollEntranceInfo.getDisplayAmount();
        EnrollVo enrollVo = enrollEntranceInfo.getEnrollVo();
        enrollStatus = enrollEntranceInfo.getStatus();

        mInfoPay.setVisibility(View.GONE);
        mAddPrice.setVisibility(View.GONE);
        mInfoEnroll.setVisibility(View.GONE);
        mBtnPay.setVisibility(View.GONE);
        mBtnEnroll.setVisibility(View.GONE);

        boolean isShowInfoPay = false;
        boolean isShowBtnPay = false;
        boolean isJustShowEnroll = true;
        if (!UCManagerUtil.isUserLogin()) {
            showInfoEnroll(enrollEntranceInfo);
            showBtnEnroll(enrollEntranceInfo, false);
        } else {
            if (enrollStatus == 6) {
                isShowBtnPay = true;
                showBtnPay();
                isShowInfoPay = true;
                showInfoPay(isShowBtnPay);
                isJustShowEnroll = false;
            } else {
                boolean isTimeLimit = false;
                boolean isNumLimit = false;
                boolean isAuditing = false;
                boolean isNeedForm = false;
                if (enrollVo != null) {
                    Integer enrollNumLimit = enrollVo.getEnrollNumLimit();
                    // A null or zero value means no number limit; the other settings count only
                    // when they equal 1.
                    if (enrollNumLimit != null && enrollNumLimit != 0) {
                        isNumLimit = true;
                    }
                    Integer enrollTimeLimitType = enrollVo.getEnrollTimeLimitType();
                    if (enrollTimeLimitType != null
                            && enrollTimeLimitType == 1) {
                        isTimeLimit = true;
                    }
                    Integer enrollAuditType = enrollVo.getEnrollAuditType();
                    if (enrollAuditType != null && enrollAuditType == 1) {
                        isAuditing = true;
                    }
                    Integer enrollFormType = enrollVo.getEnrollFormType();
                    if (enrollFormType != null && enrollFormType == 1) {
                        isNeedForm = true;
                    }
                }
                // Pay info needs no number or time limit and a non-empty display amount. For
                // example, a priced unit with audit enabled shows pay info, but an enroll button
                // instead of the pay button.
                if (!isNumLimit && !isTimeLimit && !EnrollStringUtil.isEmpty(displayAmount)) {
                    isShowInfoPay = true;
                }
                // The pay button additionally requires no audit and no form, so it is shown only
                // when paying alone completes the enrollment.
                if (!isNumLimit && !isTimeLimit && !isAuditing && !isNeedForm
                        && !EnrollStringUtil.isEmpty(displayAmount)) {
                    isShowBtnPay = true;
                }

                // The enroll button is told whether pay info is shown, so that it shrinks to its
                // content and shares the row.
                if (isShowBtnPay) {
                    showBtnPay();
                    isJustShowEnroll = false;
                } else {
                    showBtnEnroll(enrollEntranceInfo, isShowInfoPay);
                }

                if (isShowInfoPay) {
                    showInfoPay(isShowBtnPay);
                    isJustShowEnroll = false;
                } else {
                    showInfoEnroll(enrollEntranceInfo);
                }
            }
        }
        if (isJustShowEnroll) {
            showLoadSuccess();
        }
    }

    /**
     * The container is made visible before the context check, so a detached fragment still shows
     * it. The amount variable counts the visible rows: the optional time, the always-shown
     * enrolled count and the optional cost. It sets the top margins and decides whether the
     * collapse toggle appears.
     */
    private void showInfoEnroll(EnrollEntranceInfo enrollEntranceInfo) {
        mInfoEnroll.setVisibility(View.VISIBLE);
        final Context context = getContext();
        if (context == null) {
            return;
        }

        int amount = 0;

        Date start = enrollEntranceInfo.getStart();
        Date end = enrollEntranceInfo.getEnd();
        int enrolledCount = enrollEntranceInfo.getEnrolledCount();
        int limit = enrollEntranceInfo.getLimit();
        String displayAmount = enrollEntranceInfo.getDisplayAmount();

        mTime.setVisibility(View.GONE);
        if (start != null && end != null) {
            String startTime = TimeUtil.timeToSimpleStr2(start);
            String endTime = TimeUtil.timeToSimpleStr2(end);
            // The context was checked for null above.
            mTime.setText(context.getString(R.string.e_enroll_time_info, startTime,
                    endTime));
            mTime.setVisibility(View.VISIBLE);
            amount++;
        }

        StringBuffer amountStringBuffer = new StringBuffer();
        amountStringBuffer.append(context.getString(R.string.e_enroll_amount_enrolled,
                enrolledCount));
        // A limit of zero or less adds no cap; for example, 5 enrolled with a limit of 30 gives
        // the enrolled text, then "/", then the limit text.
        if (limit > 0) {
            amountStringBuffer.append("/");
            amountStringBuffer.append(context.getString(R.string.e_enroll_amount_limit, limit));
        }
        mAmount.setText(amountStringBuffer.toString());
        mAmount.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams amountLayoutParams = (LinearLayout.LayoutParams) mAmount
                .getLayoutParams();
        // The count row gets the gap only when a time row sits above it.
        if (amount != 0) {
            amountLayoutParams.topMargin = SPACE;
        } else {
            amountLayoutParams.topMargin = 0;
        }
        amount++;

        mCost.setVisibility(View.GONE);
        if (!EnrollStringUtil.isEmpty(displayAmount)) {
            mCost.setText(displayAmount);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCost
                    .getLayoutParams();
            layoutParams.topMargin = SPACE;
            mCost.setVisibility(View.VISIBLE);
            amount++;
        }

        // With only the count row, the toggle is hidden and the block is forced open, because
        // there is nothing worth collapsing.
        if (amount <= 1) {
            mIsSignOpen = true;
            mSign.setImageResource(R.drawable.e_enroll_sign_pack);
            mSign.setVisibility(View.GONE);
            mInfo.setVisibility(View.VISIBLE);
        } else {
            mSign.setVisibility(View.VISIBLE);
            if (mIsSignOpen) {
                mInfo.setVisibility(View.VISIBLE);
            } else {
                mInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the pay button is also shown, showBtnPay has already built or refreshed the payment
     * views, so this method skips that step to avoid triggering them twice. Without the payment
     * component, it shows a notice and marks the load successful at once, since no pay-success
     * event would ever arrive.
     */
    private void showInfoPay(boolean isShowBtnPay) {
        mInfoPay.setVisibility(View.VISIBLE);
        mAddPrice.setVisibility(View.VISIBLE);

        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean isPaymentComponentExist = EnrollComponentUtil.isPaymentComponentExist();
        if (isPaymentComponentExist) {
            if (!isShowBtnPay) {
                // Existing payment views are asked to refresh rather than rebuilt.
                if (mInfoPay.getChildCount() != 0) {
                    TriggerEventUtil.triggerRefreshPay(context, mUnitId, hashCode());
                } else {
                    addPay(context);
                }
            }
            mTvPayComponentNotExist.setVisibility(View.GONE);
        } else {
            mTvPayComponentNotExist.setVisibility(View.VISIBLE);
            showLoadSuccess();
        }
    }

    /**
     * WRAP_CONTENT when it shares the row with pay info, MATCH_PARENT otherwise.
     * EnrollUtil.refreshBtn then applies the button's state for this unit and type.
     */
    private void showBtnEnroll(EnrollEntranceInfo enrollEntranceInfo, boolean isShowInfoPay) {
        mBtnEnroll.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mBtnEnroll.getLayoutParams();
        if (layoutParams != null) {
            if (isShowInfoPay) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        EnrollUtil.refreshBtn(this, enrollEntranceInfo, mUnitId, type, mBtnEnroll);
    }

    private void showBtnPay() {
        mBtnPay.setVisibility(View.VISIBLE);

        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean isPaymentComponentExist = EnrollComponentUtil.isPaymentComponentExist();
        if (isPaymentComponentExist) {
            if (mBtnPay.getChildCount() != 0) {
                TriggerEventUtil.triggerRefreshPay(context, mUnitId, hashCode());
            } else {
                addPay(context);
            }
            mTvPayComponentNotExist.setVisibility(View.GONE);
        } else {
            mTvPayComponentNotExist.setVisibility(View.VISIBLE);
            showLoadSuccess();
        }
    }

    /**
     * Works only when the host is a FragmentActivity; otherwise nothing is built. All three
     * containers are emptied first, then each payment piece is requested into its own container
     * id. Each request is tagged with this hashCode so that the events it sends back pass the
     * checks in the receivers above.
     */
    private void addPay(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            int hashCode = this.hashCode();
            mInfoPay.removeAllViews();
            mAddPrice.removeAllViews();
            mBtnPay.removeAllViews();
            TriggerEventUtil.triggerPayInfo(activity, mUnitId, hashCode, R.id.e_enroll_info_pay);
            TriggerEventUtil.triggerAddPrice(activity, mUnitId, hashCode, R.id.e_enroll_add_price);
            TriggerEventUtil.triggerBtnPay(activity, mUnitId, hashCode, R.id.e_enroll_btn_pay);
        }
    }

    /**
     * Swaps the icon and the accessibility text together, and stores the state so that
     * showInfoEnroll keeps it across reloads.
     */
    private void sign(boolean isSignOpen) {
        mIsSignOpen = isSignOpen;
        if (isSignOpen) {
            mSign.setImageResource(R.drawable.e_enroll_sign_pack);
            mSign.setContentDescription(getString(R.string.e_enroll_narrow));
            mInfo.setVisibility(View.VISIBLE);
        } else {
            mSign.setImageResource(R.drawable.e_enroll_sign_open);
            mSign.setContentDescription(getString(R.string.e_enroll_expand));
            mInfo.setVisibility(View.GONE);
        }
    }

}
