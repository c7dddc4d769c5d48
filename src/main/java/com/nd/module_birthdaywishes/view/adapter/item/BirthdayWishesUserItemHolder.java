/*
 * Renders one birthday person's row in a list and turns its buttons into bless, flower, message,
 * voice, red-envelope and video actions. setData copies the user's bless state into two fields,
 * mIsBlessed and mBlessedCount. It then lays out the row from that state, the current login id and
 * the user's merit and join anniversary. bind wires the clicks. Each action except the plain bless
 * first fetches an RBAC result through RBACSubscriber, which drives a delayed loading dialog. The
 * plain bless updates the count before the server call and rolls it back on error.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.view.AudioRecordDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.rbac.BirthdayWishesRbac;
import com.nd.module_birthdaywishes.sdk.api.BlessService;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesEffectBlessActivity;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.bottomsheet.NdBottomSheetDialog;
import com.nd.sdp.android.common.ui.bottomsheet.common.NdBottomSheetConstant;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social.rbac.bean.RbacResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 寿星信息(布局)
 */
public class BirthdayWishesUserItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Request code passed to the red-envelope page so the hosting activity can tell that page's
     * result apart in its result callback.
     */
    public static final int REQUEST_CODE_REDENVELOPE = 1001;

    private static final String LOG_TAG = "UserItemHolder";
    /**
     * Root item view, kept so bind can look up the quick-bless icons that the constructor does not
     * cache.
     */
    private final View mContainerView;
    private Context mContext;

    private TextView mTvFlowviewName;
    private TextView mTvFlowviewDept;
    private ViewGroup mRlBlessCount;
    private ImageView mIvHeart;
    private TextView mTvBlessCount;
    private ImageView mIvAvatar;
    private LinearLayout mBtnBless;
    private TextView mTvBlessNum;
    private LinearLayout mBtnSendFlowers;
    private LinearLayout mLlHappyBirthday;
    private TextView mTvStaffYears;
    private TextView mTvStaffPerformance;
    private LinearLayout mLlQuickBless;
    private View mVNormalUserMargin;



    /**
     * Frame animation started on the heart by the last doBless; onNext sums its frame durations to
     * know when to swap in the static heart.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Whether the current user has blessed this person, copied from the bless info in setData and
     * flipped by blessFail; initBlessedCountView chooses its layout from it.
     */
    private boolean mIsBlessed = false;
    /**
     * Local bless count shown in the row, seeded from the bless info and moved by one in each
     * direction by updateBlessCount.
     */
    private long mBlessedCount = 0;

    /**
     * Voice recorder dialog, created on the first granted voice bless and reused afterwards.
     */
    private AudioRecordDialog mRecordDialog;
    private BirthdayWishesUser mBirthdayWishesUser;
    private MaterialDialog mLoadingDialog;
    /**
     * Receives the recorded clip and sends it as an IM audio message to the birthday user. It
     * shows a success or failure toast depending on the boolean from the component. A null clip or
     * an unbound user does nothing.
     */
    private AudioRecordDialog.IOnRecordDialogResultListener mOnRecordDialogResult = new AudioRecordDialog.IOnRecordDialogResultListener() {
        @Override
        public void onRecordDialogResult(AudioInfo audioInfo) {
            if (audioInfo != null && mBirthdayWishesUser != null) {
                if (BirthdayWishesComponent.triggerEventAudioImMessagePost(mContext, mBirthdayWishesUser.getUser_id(), audioInfo)) {
                    ToastUtil.show(mContext, R.string.birthdaywishes_bless_success);
                } else {
                    ToastUtil.show(mContext, R.string.birthdaywishes_bless_fail);
                }
            }
        }
    };

    /**
     * Caches every child view once per holder. The context comes from the item view, so it is the
     * hosting activity or a wrapper of it.
     */
    public BirthdayWishesUserItemHolder(View v) {
        super(v);
        mContainerView = v;
        mContext = v.getContext();
        mTvFlowviewName = (TextView) v.findViewById(R.id.flowview_item_text_name);
        mTvFlowviewDept = (TextView) v.findViewById(R.id.flowview_item_text_departname);
        mRlBlessCount = (ViewGroup) v.findViewById(R.id.rl_bless_count);
        mIvHeart = (ImageView) v.findViewById(R.id.iv_heart);
        mTvBlessCount = (TextView) v.findViewById(R.id.tv_bless_count);
        mIvAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
        mBtnBless = (LinearLayout) v.findViewById(R.id.btn_bless);
        mTvBlessNum = (TextView) v.findViewById(R.id.tv_bless_num);
        mBtnSendFlowers = (LinearLayout) v.findViewById(R.id.btn_send_flowers);
        mLlHappyBirthday = (LinearLayout) v.findViewById(R.id.ll_happy_birthday);
        mTvStaffYears = (TextView) v.findViewById(R.id.tv_staff_years);
        mTvStaffPerformance = (TextView) v.findViewById(R.id.tv_staff_performance);
        mVNormalUserMargin = v.findViewById(R.id.v_normal_user_margin);
        mLlQuickBless = (LinearLayout) v.findViewById(R.id.ll_quick_bless);
    }

    /**
     * Gate for the delayed loading dialog. It is set true when a check starts and false once the
     * RBAC result or error arrives, so a runnable that already left the queue still does not open
     * a dialog.
     */
    private AtomicBoolean mRABCShowLoading = new AtomicBoolean(true);

    /**
     * 延迟500ms 显示Loading框
     */
    private Runnable mRABCLoadingDelay = new Runnable() {
        @Override
        public void run() {
            if (mRABCShowLoading.get()) {
                mLoadingDialog = new MaterialDialog.Builder(mContext)
                        .content(R.string.birthdaywishes_rbac_check)
                        .progress(true, 0)
                        .show();
            }
        }
    };

    /**
     * Removes any pending runnable first, so repeated taps leave only one scheduled dialog, then
     * re-arms the gate and schedules the dialog 500 ms later on the UI handler.
     */
    private void showPermissionLoading() {
        BirthdayWishesUtils.getUiHandler2().removeCallbacks(mRABCLoadingDelay);
        mRABCShowLoading.set(true);
        BirthdayWishesUtils.getUiHandler2().postDelayed(mRABCLoadingDelay, 500);
    }

    /**
     * Cancels the scheduled dialog and closes the gate. RBACSubscriber calls it before
     * dismissPermissionLoading, so a runnable that has not run yet can no longer open a dialog
     * that nothing would dismiss.
     */
    private void clearRBACLoadingDelay() {
        BirthdayWishesUtils.getUiHandler2().removeCallbacks(mRABCLoadingDelay);
        mRABCShowLoading.set(false);
    }

    /**
     * Closes the dialog only if it actually appeared, and drops the reference in both cases so the
     * next check starts fresh.
     */
    private void dismissPermissionLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Wires the row's clicks; it must be called before the buttons react. Bless and flower clicks
     * go through RxView with throttleFirst of one second. For example, taps at 0 ms and 400 ms
     * produce one doBless, and a tap at 1200 ms produces another. Avatar and the two quick-bless
     * icons use this holder's onClick.
     */
    public void bind() {
        RxView.clicks(mBtnBless)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        doBless();
                    }
                });

        RxView.clicks(mBtnSendFlowers)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        doSendFlower();
                    }
                });

        mIvAvatar.setOnClickListener(this);
        mContainerView.findViewById(R.id.iv_quick_bless_message).setOnClickListener(this);
        mContainerView.findViewById(R.id.iv_quick_bless_more).setOnClickListener(this);
    }

    /**
     * 赠送鲜花
     */
    private void doSendFlower() {
        showPermissionLoading();
        BirthdayWishesRbac.fetchRbacResult()
                .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                .subscribe(new RBACSubscriber<RbacResult>() {
                    @Override
                    public void onNext(RbacResult rbacResult) {
                        // The super call must come first: it stops the pending loading dialog and
                        // disables the error toast for a later onError.
                        super.onNext(rbacResult);
                        boolean judge = BirthdayWishesRbac.isResourceAllowed("enable_send_flower", rbacResult);
                        if (judge) {
                            if (mBirthdayWishesUser != null) {
                                BirthdayWishesComponent.notifyClickSendFlower(mContext, mBirthdayWishesUser.getUser_id(), mBirthdayWishesUser.getReal_name(), 0);
                            }
                        } else {
                            showRbacError();
                        }
                    }
                });
    }

    /**
     * 发送语音祝福
     */
    private void doBlessVoice() {
        showPermissionLoading();
        BirthdayWishesRbac.fetchRbacResult()
                .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                .subscribe(new RBACSubscriber<RbacResult>() {
                    @Override
                    public void onNext(RbacResult rbacResult) {
                        super.onNext(rbacResult);
                        boolean judge = BirthdayWishesRbac.isResourceAllowed("enable_do_bless_voice", rbacResult);
                        if (judge) {
                            RxPermissions.getInstance(mContext)
                                    .request(Manifest.permission.RECORD_AUDIO)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                // The dialog needs an Activity. When the context is
                                                // not one and no dialog exists yet, a granted
                                                // permission shows nothing.
                                                if (mRecordDialog == null && mContext instanceof Activity) {
                                                    mRecordDialog = new AudioRecordDialog((Activity) mContext);
                                                    mRecordDialog.setOnRecordDialogResultListener(mOnRecordDialogResult);
                                                    // Limit passed to the recorder as is; its unit is
                                                    // defined by AudioRecordDialog.
                                                    mRecordDialog.setMaxAudioDuration(180);
                                                    mRecordDialog.show(null);
                                                } else if (mRecordDialog != null) {
                                                    mRecordDialog.show(null);
                                                }
                                            } else {
                                                ToastUtil.show(mContext, R.string.birthdaywishes_permission_toast);
                                            }
                                        }
                                    });
                        } else {
                            showRbacError();
                        }
                    }
                });
    }

    /**
     * Message bless: after the "enable_do_bless_message" check passes, opens the surprise-effect
     * bless screen for this user. Nothing opens if no user is bound.
     */
    private void doBlessMessage() {
        showPermissionLoading();
        BirthdayWishesRbac.fetchRbacResult()
                .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                .subscribe(new RBACSubscriber<RbacResult>() {
                    @Override
                    public void onNext(RbacResult rbacResult) {
                        super.onNext(rbacResult);
                        boolean judge = BirthdayWishesRbac.isResourceAllowed("enable_do_bless_message", rbacResult);
                        if (judge) {
                            if (mBirthdayWishesUser != null) {
                                BirthdayWishesEffectBlessActivity.normalBirthdaySurpriseMode(mContext, mBirthdayWishesUser.getUser_id());
                            }
                        } else {
                            showRbacError();
                        }
                    }
                });
    }

    /**
     * 发送抢红包.
     */
    private void doBlessRedenvelope() {
        boolean compEnabled = AppFactory.instance().getComponent("com.nd.social.redenvelope") != null;
        if (compEnabled) {
            showPermissionLoading();
            BirthdayWishesRbac.fetchRbacResult()
                    .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                    .subscribe(new RBACSubscriber<RbacResult>() {
                        @Override
                        public void onNext(RbacResult rbacResult) {
                            super.onNext(rbacResult);
                            boolean judge = BirthdayWishesRbac.isResourceAllowed("enable_do_bless_redenvelope", rbacResult);
                            if (judge) {
                                // An empty user id would give a page URL without a peer, so the
                                // page is not opened.
                                if (mBirthdayWishesUser != null && !TextUtils.isEmpty(mBirthdayWishesUser.getUser_id())) {
                                    // Builds the single red-envelope page URI with the peer user
                                    // id and the localized birthday greeting as the remark.
                                    String url = "cmp://com.nd.social.redenvelope/redenvelope_single_page"
                                            + "?peerUid=" + mBirthdayWishesUser.getUser_id()
                                            + "&remark=" + mContext.getResources().getString(R.string.birthdaywishes_happy_birthday);
                                    PageUri pageUri = new PageUri(url);
                                    AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {

                                        @Override
                                        public Activity getActivityContext() {
                                            // Returns null when the context is not an Activity,
                                            // leaving it to AppFactory how to start the page
                                            // without one.
                                            return mContext instanceof Activity ? (Activity) mContext : null;
                                        }

                                        @Override
                                        public int getRequestCode() {
                                            return REQUEST_CODE_REDENVELOPE;
                                        }
                                    });
                                }
                            } else {
                                showRbacError();
                            }
                        }
                    });
        } else {
            ToastUtil.show(mContext, R.string.birthdaywishes_redenvelope_component_no_found);
        }
    }

    /**
     * 发送视频祝福
     */
    private void doBlessVideo() {
        showPermissionLoading();
        BirthdayWishesRbac.fetchRbacResult()
                .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                .subscribe(new RBACSubscriber<RbacResult>() {
                    @Override
                    public void onNext(RbacResult rbacResult) {
                        super.onNext(rbacResult);
                        boolean judge = BirthdayWishesRbac.isResourceAllowed("enable_do_bless_record", rbacResult);
                        if (judge) {
                            RxPermissions.getInstance(mContext)
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                if (mBirthdayWishesUser != null) {
                                                    EventBus.postEvent("aciton_video_bless", mBirthdayWishesUser);
                                                }
                                            } else {
                                                ToastUtil.show(mContext, R.string.birthdaywishes_permission_toast);
                                            }
                                        }
                                    });
                        } else {
                            showRbacError();
                        }
                    }
                });
    }

    /**
     * Optimistic bless. The row switches to the blessed layout and the count goes up by one before
     * the server answers. onError rolls back through blessFail and updateBlessCount(false), and
     * onNext replaces the count with the server's value. It returns early if the views or the user
     * are not bound yet.
     */
    private void doBless() {
        if (mTvBlessCount == null || mBirthdayWishesUser == null) {
            return;
        }
        mBtnBless.setVisibility(View.GONE);
        mBtnSendFlowers.setVisibility(View.VISIBLE);
        mIvHeart.setVisibility(View.VISIBLE);

        updateBlessCount(true);

        // Sets the heart's background to the bless animation and starts it from the drawable that
        // the background now holds.
        mIvHeart.setBackgroundResource(R.drawable.birthdaywishes_bless);
        animationDrawable = (AnimationDrawable) mIvHeart.getBackground();
        animationDrawable.start();

        // The subscription sets no schedulers here, so the thread onError and onNext run on
        // depends on the Observable that doBless returns.
        BlessService.doBless(mContext, mBirthdayWishesUser.getUser_id())
                .subscribe(new Subscriber<BirthdayWishesBless>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Resolves a message for the error, with "bless failed, try later" as the
                        // default.
                        String msg = ErrorMessages.getErrorMessage(mContext, e, R.string.birthdaywishes_bless_fail_try_later);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(mContext, msg);
                            // The server saying the user has already blessed counts as success for
                            // the layout, so type 1 keeps the blessed buttons. Any other non-empty
                            // message restores the bless button with type 2. If the message is
                            // empty, neither is called and only the count is rolled back.
                            if (msg.equals(mContext.getString(R.string.IMB_HAS_BLESSED))) {
                                blessFail(1);// 已经祝福过, 不需要还原取消祝福按钮
                            } else {
                                blessFail(2);
                            }
                        }
                        // Undoes the optimistic +1 in every error case. For example, a count of 4
                        // raised to 5 goes back to 4, and the text moves from the heart row to the
                        // plain count label.
                        updateBlessCount(false);
                    }

                    @Override
                    public void onNext(BirthdayWishesBless birthdayWishesBless) {
                        if (birthdayWishesBless != null) {
                            // Writes the blessed flag and server count into the user's bless info,
                            // so a later setData on the same object shows the updated state
                            // instead of the stale one.
                            BirthdayWishesBlessInfo blessInfo = mBirthdayWishesUser.getBless_info();
                            if (blessInfo != null) {
                                blessInfo.setIs_blessed(1);
                            }
                            // The count is parsed only when isNumeric accepts it, so a non-numeric
                            // value changes only the visible text and not the stored count.
                            if (blessInfo != null && BirthdayWishesUtils.isNumeric(birthdayWishesBless.getBless_count())) {
                                long count = Long.parseLong(birthdayWishesBless.getBless_count());
                                blessInfo.setBless_count(count);
                            }
                            mTvBlessCount.setText(birthdayWishesBless.getBless_count());

                            if (animationDrawable != null) {
                                // Waits for one full pass of the animation before swapping in the
                                // static heart. For example, frames of 100, 100 and 200 ms give
                                // 400 ms.
                                int closeDelay = 0;
                                for (int indexDrawable = 0; indexDrawable < animationDrawable.getNumberOfFrames(); indexDrawable++) {
                                    closeDelay += animationDrawable.getDuration(indexDrawable);
                                }
                                BirthdayWishesUtils.getUiHandler2().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIvHeart != null) {
                                            mIvHeart.setBackgroundResource(R.drawable.birthdaywishes_bless_heart_4);
                                        }
                                    }
                                }, closeDelay);
                            }
                            // Experience gained by this bless. An empty or unparseable value
                            // leaves it at 0, and only a positive value triggers the completion
                            // broadcast.
                            int exp = 0;
                            if (!TextUtils.isEmpty(birthdayWishesBless.getExp())) {
                                try {
                                    exp = Integer.valueOf(birthdayWishesBless.getExp());
                                } catch (NumberFormatException e) {
                                    Log.e("BWSuperUserItem", "doBless: ", e);
                                }
                            }
                            if (exp > 0) {
                                broadcastBlessTaskOver();
                            }
                        }
                    }
                });
    }

    /**
     * 祝福获取经验成功后，发送广播遮罩出现
     */
    private void broadcastBlessTaskOver() {
        // The hosting activity's toString identifies which screen the broadcast belongs to. It
        // stays empty if the context does not resolve to an activity or the lookup throws.
        String sContext = "";
        try {
            Activity activity = StyleUtils.contextWrapperToActivity(mContext);
            if (activity != null) {
                sContext = activity.toString();
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "broadcastBlessTaskOver Exception", e);
        }
        Intent intent = new Intent("com.nd.module_birthdaywishes.view.widget.BirthdayWishesCompleteView");
        intent.putExtra("ACTIVITY_CONTEXT", sContext);
        intent.putExtra("BIRTHDAYWISHES_COMPLETE_TYPE", 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Resets the row after a failed bless. Type 1 means the user is already blessed, so the
     * blessed layout stays, the bless info is marked blessed and the plain count label is hidden.
     * Type 2 restores the unblessed layout and marks the info unblessed. Other values change
     * nothing.
     */
    public void blessFail(int type) {
        if (mTvBlessCount == null || mBirthdayWishesUser == null) {
            return;
        }

        if (type == 1) {// 当前状态就是祝福状态,不需要后退
            mIsBlessed = true;
            if (mBirthdayWishesUser.getBless_info() != null) {
                mBirthdayWishesUser.getBless_info().setIs_blessed(1);
            }
            mBtnBless.setVisibility(View.GONE);
            mBtnSendFlowers.setVisibility(View.VISIBLE);
            mIvHeart.setVisibility(View.VISIBLE);
            mIvHeart.setVisibility(View.VISIBLE);
            mTvBlessNum.setVisibility(View.INVISIBLE);
        } else if (type == 2) {// 没有祝福
            mIsBlessed = false;
            if (mBirthdayWishesUser.getBless_info() != null) {
                mBirthdayWishesUser.getBless_info().setIs_blessed(0);
            }
            mBtnBless.setVisibility(View.VISIBLE);
            mBtnSendFlowers.setVisibility(View.GONE);
            mIvHeart.setVisibility(View.GONE);
            mBtnBless.setClickable(true);
        }

    }

    /**
     * Moves the local count by one and picks which label shows it. Adding shows the heart row with
     * the count, for example 0 becomes 1 and shows "1". Removing hides the heart row and shows the
     * formatted count label, or hides both labels when the count drops to 0 or below.
     */
    private void updateBlessCount(boolean isAdd) {
        if (mTvBlessCount == null || mBirthdayWishesUser == null) {
            return;
        }
        if (isAdd) {
            mBlessedCount += 1;
            mRlBlessCount.setVisibility(View.VISIBLE);
            mTvBlessNum.setVisibility(View.GONE);
            if (mBlessedCount > 0) {
                mTvBlessCount.setVisibility(View.VISIBLE);
                BirthdayWishesUtils.setTextSafe(mTvBlessCount, String.valueOf(mBlessedCount));
            } else {
                mTvBlessCount.setVisibility(View.GONE);
            }
        } else {
            mBlessedCount -= 1;
            mRlBlessCount.setVisibility(View.GONE);

            if (mBlessedCount > 0) {
                mTvBlessNum.setVisibility(View.VISIBLE);
                mTvBlessNum.setText(String.format(mContext.getResources().getString(R.string.birthdaywishes_blessing_count), mBlessedCount));
            } else {
                mTvBlessNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a user to this holder; a null user keeps the previous binding unchanged. The avatar is
     * reloaded only for a different object, so rebinding the same instance refreshes text and
     * state without reloading the image.
     */
    public void setData(BirthdayWishesUser user) {
        if (user == null) {
            return;
        }
        if (mBirthdayWishesUser != user) {
            mBirthdayWishesUser = user;
            AvatarImageUtils.displayAvatarWithDefault(mBirthdayWishesUser.getUser_id(), mIvAvatar, R.drawable.birthdaywishes_shortcut_icon_default_portrait);
        }

        // Falls back to the user id when the real name is empty, so the name line is never blank
        // for a user with an id.
        if (!TextUtils.isEmpty(mBirthdayWishesUser.getReal_name())) {
            BirthdayWishesUtils.setTextSafe(mTvFlowviewName, mBirthdayWishesUser.getReal_name());
        } else {// 默认显示用户ID
            BirthdayWishesUtils.setTextSafe(mTvFlowviewName, mBirthdayWishesUser.getUser_id());
        }

        BirthdayWishesUtils.setTextSafe(mTvFlowviewDept, mBirthdayWishesUser.getNode_name());
        Log.i("Robin", "生日祝福 Item绑定 :: name-->" + mBirthdayWishesUser.getReal_name() + " , uid-->" + mBirthdayWishesUser.getUser_id() + " , nodeName-->" + mBirthdayWishesUser.getNode_name());
        BirthdayWishesBlessInfo blessInfo = mBirthdayWishesUser.getBless_info();
        // Without bless info the count resets to 0 and the blessed flag resets to false.
        if (blessInfo == null) {
            mBlessedCount = 0;
            mIsBlessed = false;
        } else {
            mBlessedCount = blessInfo.getBless_count();
            mIsBlessed = blessInfo.isBlessed();
        }
        // Order matters. checkIsSelfBirthday runs after initBlessedCountView so that, for the
        // user's own row, it can hide the bless and flower buttons that the count layout just made
        // visible. initVipView then adjusts only the staff tags and the quick-bless bar.
        this.initBlessedCountView();
        this.checkIsSelfBirthday();
        this.initVipView();
    }

    @Override
    public void onClick(View v) {
        // Bless and flower clicks are handled by the throttled RxView subscriptions in bind, so
        // btn_bless does nothing here.
        switch (v.getId()) {
            case R.id.btn_bless:
                break;
            case R.id.iv_avatar:
                if (mBirthdayWishesUser != null) {
                    BirthdayWishesComponent.notifyClickPortrait(mContext, mBirthdayWishesUser.getUser_id());
                }
                break;
            case R.id.iv_quick_bless_message: {
                // 祝福语
                doBlessMessage();
            }
            break;
            case R.id.iv_quick_bless_more: {
                // 根据场景组件的依赖性动态加载不同的Menu的布局
                boolean compEnable = RedEnvelopeHelper.isRedEnvelopeEnabled();
                int menuLayoutRes = compEnable ? R.menu.birthdaywishes_blessings_menu : R.menu.birthdaywishes_blessings_menu_two;
                NdBottomSheetDialog bottomSheetDialog = new NdBottomSheetDialog.NdBottomSheetBuilder(mContext, menuLayoutRes)
                        .setColumn(compEnable ? 3 : 2)
                        .setStyle(NdBottomSheetConstant.Style.Grid)
                        .create();
                bottomSheetDialog.setOnItemClickListener(new NdBottomSheetDialog.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_blessing_voice: {
                                // 语音
                                doBlessVoice();
                            }
                            break;
                            case R.id.menu_blessing_packaets: {
                                // 红包
                                doBlessRedenvelope();
                            }
                            break;
                            case R.id.menu_blessing_video: {
                                // 视频
                                doBlessVideo();
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
                bottomSheetDialog.show();
            }
            break;
        }
    }

    /**
     * 展示VIP样式.
     */
    private void initVipView() {
        if (!TextUtils.isEmpty(mBirthdayWishesUser.getMerit()) && ("S".equals(mBirthdayWishesUser.getMerit()) || "s".equals(mBirthdayWishesUser.getMerit()))) {
            mTvStaffPerformance.setText(R.string.birthdaywishes_staff_performance);
        } else {// 没有绩效
            mTvStaffPerformance.setText("");
        }
        if (mBirthdayWishesUser.getJoin_anniversary() >= 3) {
            mTvStaffYears.setText(String.format(mContext.getResources().getString(R.string.birthdaywishes_staff_years), mBirthdayWishesUser.getJoin_anniversary()));
        } else {// 不显示入职年限
            mTvStaffYears.setText("");
        }

        if (TextUtils.isEmpty(mTvStaffPerformance.getText()) && TextUtils.isEmpty(mTvStaffYears.getText())) {
            mTvStaffYears.setVisibility(View.GONE);
            mTvStaffPerformance.setVisibility(View.GONE);
        } else {
            mTvStaffYears.setVisibility(View.VISIBLE);
            mTvStaffPerformance.setVisibility(View.VISIBLE);
        }
        mLlQuickBless.setVisibility(View.VISIBLE);
        mVNormalUserMargin.setVisibility(View.GONE);
    }

    /**
     * 祝福计数显示
     */
    private void initBlessedCountView() {
        if (mIsBlessed) {// 已经祝福过了
            mBtnBless.setVisibility(View.GONE);
            mBtnSendFlowers.setVisibility(View.VISIBLE);
            mIvHeart.setVisibility(View.VISIBLE);
            mIvHeart.setBackgroundResource(R.drawable.birthdaywishes_bless_heart_4);
            mRlBlessCount.setVisibility(View.VISIBLE);
            if (mBlessedCount > 0) {
                mRlBlessCount.setVisibility(View.VISIBLE);
                BirthdayWishesUtils.setTextSafe(mTvBlessCount, String.valueOf(mBlessedCount));
            } else {
                mRlBlessCount.setVisibility(View.GONE);
            }
        } else {// 没有祝福
            mBtnBless.setVisibility(View.VISIBLE);
            mBtnSendFlowers.setVisibility(View.GONE);
            mIvHeart.setVisibility(View.GONE);
            // Clears the background left from an earlier bless animation, since holders are reused
            // across rows.
            mIvHeart.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            mRlBlessCount.setVisibility(View.GONE);
            if (mBlessedCount > 0) {
                mTvBlessNum.setVisibility(View.VISIBLE);
                mTvBlessNum.setText(String.format(mContext.getResources().getString(R.string.birthdaywishes_blessing_count), mBlessedCount));
            } else {
                mTvBlessNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查看登陆人是不是寿星
     */
    private void checkIsSelfBirthday() {
        String userId = mBirthdayWishesUser.getUser_id();
        // 当前的登录人是否是寿星本人
        boolean isSelf = userId.equals(ImUtil2.getCurrentUidString());
        if (isSelf) {
            mLlHappyBirthday.setVisibility(View.VISIBLE);
            mBtnBless.setVisibility(View.GONE);
            mBtnSendFlowers.setVisibility(View.GONE);
        } else {
            mLlHappyBirthday.setVisibility(View.GONE);
        }
    }

    /**
     * Single toast used for both a denied RBAC resource and a failed RBAC fetch.
     */
    private void showRbacError() {
        ToastUtil.show(mContext, R.string.birthdaywishes_rbac_error);
    }

    /**
     * Base subscriber for every RBAC check. It always stops the delayed loading dialog, whether
     * the result arrives or the fetch fails. Subclasses override onNext to decide on the resource
     * and must call super.onNext first.
     */
    abstract class RBACSubscriber<T> extends Subscriber<T> {
        /**
         * Cleared by the first onNext, so an error arriving after a delivered result neither
         * repeats the cleanup nor shows a second error toast.
         */
        boolean showError = true;

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Before any result, a failure clears the delay, closes any visible dialog and shows
            // the RBAC error toast.
            if (showError) {
                clearRBACLoadingDelay();
                dismissPermissionLoading();
                showRbacError();
            }
        }

        @Override
        public void onNext(T t) {
            showError = false;
            clearRBACLoadingDelay();
            dismissPermissionLoading();
        }
    }

}
