/*
 * Shows a previously drawn lottery record and lets the user claim its prize, reusing the result
 * screen inherited from LotteryResultActivity. The caller passes a record and a prize as
 * serializable extras. setupContent copies the prize fields onto the record, binds it and plays
 * the entrance animations, or closes the screen if either extra is missing. A claim runs
 * pickPrize3 through LotteryUtils.sendCommand, either straight from the receive button or from the
 * mail confirmation dialog, where the chosen address is also patched as delivery info. On success
 * the record and prize are handed back with RESULT_OK and the screen finishes; on error the
 * progress dialog is released and a toast may be shown.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfo;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.command.ActivityCallback;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 抽奖记录界面
 */
public class LotteryRecordActivity extends LotteryResultActivity {
    /**
     * Filled from the intent in setupContent, partly overwritten by copyPrizeToRecord, and given
     * delivery info after a mailed claim.
     */
    protected LotteryRecord lotteryRecord;
    private Prize prize;
    private LoadDataProgressDialog progressDialog;

    /**
     * 启动抽奖记录界面
     *
     * @param activity      activity
     * @param requestCode   请求码
     * @param lotteryRecord 抽奖记录
     * @param prize         奖品
     */
    public static void start(Activity activity, int requestCode, LotteryRecord lotteryRecord, Prize prize) {
        // These extra keys must match the ones read back in setupContent.
        Intent intent = new Intent(activity, LotteryRecordActivity.class);
        intent.putExtra(".KEY_LOTTERY_RECORD", lotteryRecord);
        intent.putExtra(".KEY_LOTTERY_PRIZE", prize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.lot_result_activity);

        // Runs before the record is bound, so the button listener and the progress dialog exist
        // before any claim can start.
        bindViews();

        lotteryRecord = (LotteryRecord) getIntent().getSerializableExtra(".KEY_LOTTERY_RECORD");
        prize = (Prize) getIntent().getSerializableExtra(".KEY_LOTTERY_PRIZE");
        // Both extras are required. If either is null, the screen logs, toasts and finishes
        // without binding anything.
        if (lotteryRecord != null && prize != null) {
            // The prize's id, type, image and name overwrite the record's before binding, so
            // showPrize and canMailPrize see the prize's values.
            copyPrizeToRecord(lotteryRecord, prize);

            bindRecord(lotteryRecord);

            startEntranceAnimations();

        } else {
            Logger.e(LotteryRecordActivity.class.getSimpleName(), "param is error");
            ToastUtil2.showToast(this, "param is error");
            finish();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // This single dialog is shared by both claim paths. Each path shows it before sending and
        // releases it in both the success and the error callback.
        progressDialog = new LoadDataProgressDialog(this);
        receivePrizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog.lockLoadData_Block("");
                LotteryUtils.sendCommand(new RequestCommand<Boolean>() {

                    @Override
                    public Boolean execute() throws Exception {
                        pickPrize3();
                        // execute yields true only if pickPrize3 returns normally; if it throws,
                        // the exception leaves execute and no value is returned.
                        return true;
                    }
                }, new ActivityCallback<Boolean>(LotteryRecordActivity.this) {

                    @Override
                    public void handleSuccess(Boolean result) {
                        progressDialog.unLockLoadData_Block();
                        // The result is only ever true here, since execute has no false return.
                        if (result) {
                            returnResult();
                            finish();
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        progressDialog.unLockLoadData_Block();
                        // Network errors show their own message, a DaoException gets a toast built
                        // by the wrapper, and any other exception type is only logged.
                        if (e instanceof NetworkException) {
                            ToastUtil2.showShortToast(LotteryRecordActivity.this, e.getMessage());
                        } else if (e instanceof DaoException) {
                            new LotteryDaoExceptionWrapper((DaoException) e)
                                    .showErrorToast(LotteryRecordActivity.this);
                        }
                        Logger.e(LotteryRecordActivity.class, e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void bindRecord(LotteryRecord lotteryRecord) {
        if (lotteryRecord != null) {
            // The argument is only null-checked; the values shown are read from the lotteryRecord
            // field.
            showPrize(this.lotteryRecord.getRank(), this.lotteryRecord.getImageId(), this.lotteryRecord.getPrizeName());
        }
    }

    /**
     * 能否兑奖
     *
     * @return 当且仅当奖品允许邮寄且 Type=1 时，才算可以兑奖
     */
    @Override
    protected boolean canMailPrize() {
        // Only a prize that allows posting and a record whose type, copied from the prize, is
        // TYPE_REAL count as claimable by post.
        return prize.isPostEnable() && lotteryRecord.getType() == Prize.TYPE_REAL;
    }

    @Override
    protected MaterialDialog.SingleButtonCallback confirmCallback(final AddressInfo addressInfo) {
        // This is the mailed-claim path: the claim and the address patch run in one command, in
        // that order.
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                progressDialog.lockLoadData_Block("");
                LotteryUtils.sendCommand(new RequestCommand<Boolean>() {

                    @Override
                    public Boolean execute() throws Exception {
                        pickPrize3();
                        // This runs only after pickPrize3 returns, so a claim that throws never
                        // sends delivery info.
                        patchDeliveryInfo(addressInfo, lotteryRecord.getId());
                        DeliveryInfo deliveryInfo = new DeliveryInfo();

                        deliveryInfo.setAddressInfo(addressInfo);
                        // The address is set on the local record only after the patch call
                        // returns, so the record passed back by returnResult carries the address
                        // just sent.
                        lotteryRecord.setDeliveryInfo(deliveryInfo);
                        return true;
                    }
                }, new ActivityCallback<Boolean>(LotteryRecordActivity.this) {

                    @Override
                    public void handleSuccess(Boolean result) {
                        progressDialog.unLockLoadData_Block();
                        if (result) {
                            returnResult();
                            finish();
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        progressDialog.unLockLoadData_Block();
                        if (e instanceof NetworkException) {
                            ToastUtil2.showShortToast(LotteryRecordActivity.this, e.getMessage());
                        } else if (e instanceof DaoException) {
                            new LotteryDaoExceptionWrapper((DaoException) e)
                                    .showErrorToast(LotteryRecordActivity.this);
                        }
                        Logger.e(LotteryRecordActivity.class, e.getMessage());
                    }
                });
            }
        };
    }

    private void pickPrize3() throws DaoException {
        // The record's turn, id, category and prize id select what to claim; the prize id was
        // copied from the passed prize in setupContent. A failure comes back as DaoException.
        LotteryManager.INSTANCE.getJackpotService().pickPrize(lotteryRecord.getTurnId(), lotteryRecord.getId(),
                lotteryRecord.getCateId(), lotteryRecord.getPrizeId());
    }

    /**
     * 返回抽奖结果
     */
    private void returnResult() {
        Intent data = new Intent();
        // The caller reads the result under these two keys. After a mailed claim, the record also
        // holds the delivery address.
        data.putExtra("lottertRecord", lotteryRecord);
        data.putExtra("prize", prize);
        setResult(RESULT_OK, data);
    }

    private void copyPrizeToRecord(LotteryRecord record, Prize prize) {
        record.setPrizeId(prize.getPrizeId());
        record.setType(prize.getType());
        record.setImageId(prize.getImageId());
        record.setComment(prize.getComment());
        record.setClaimMessage(prize.getClaimMessage());
        record.setPrizeName(prize.getPrizeName());
        record.setSelectDesc(prize.getSelectDesc());
        // Optional prizes are cleared, so only the prize that was passed in remains on the record.
        record.setOptionalPrizes(null);
    }
}
