/*
 * Shows the surprises already sent to one birthday user for one year and lets the current user
 * make a new one as a photo, video, voice, effect or red envelope surprise. onCreate must run
 * initComponent before initEvent, because initEvent reads the intent extras and wires the swipe
 * layout and recycler view that initComponent looks up. SurpriseMakePresenter loads the data, and
 * the view callbacks refreshSurpriseTask and refreshSentBlessList fill the adapter and decide
 * whether the make button is usable. Every make option except the effect one first passes a
 * permission check run through Rx, with a loading dialog that appears only after a delay. The
 * chosen editor or picker then reports back through onActivityResult, which either opens the
 * matching composer screen or hands a built surprise to SurpriseSendPresenter, and a successful
 * send reloads the list.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurprisePresenter;
import com.nd.module_birthdaywishes.contract.SurpriseEffectPresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurpriseMakePresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurpriseSendPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesBonus;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.model.surprise.effect.BirthdayWishesSurpriseEffect;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;
import com.nd.module_birthdaywishes.model.video.VideoInfo;
import com.nd.module_birthdaywishes.rbac.BirthdayWishesRbac;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesSurpriseSentAdapter;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesSurpriseDialog;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderOption;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.social.rbac.bean.RbacResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 生日惊喜页面
 */

public class BirthdayWishesSurpriseActivity extends BaseBirthdayWishesActivity implements
        View.OnClickListener, SurprisePresenter.SurpriseView, SurpriseEffectPresenter.SurpriseEffectView {

    /**
     * Intent extra keys shared by start(), which writes them, and initEvent, which reads them. The
     * user id is required, the year falls back to the current calendar year, and the birthday is
     * only present when start() was given a non-empty one.
     */
    public static final String BUNDLEKEY_BIRTH_USER_ID = "BundleKey_BirthUserId";
    public static final String BUNDLEKEY_BIRTH_YEAR = "BundleKey_BirthYear";
    public static final String BUNDLEKEY_BIRTHDAY = "BundleKey_Birthday";

    /**
     * Both values are filled once in initEvent and then passed to every presenter call and to
     * every composer screen that is launched.
     */
    private String mBirthUid;
    private int mYear;

    /**
     * Request codes that onActivityResult tells apart; 0x65 is 101. The photo picker uses the
     * literal 1, so none of these constants may equal 1.
     */
    private static final int REQUEST_CODE_GET_VIDEO_INFO = 0x65;
    private static final int REQUEST_CODE_SEND_SURPRISE = 1001;
    private static final int REQUEST_CODE_SEND_REDENVELOPE = 1002;
    private static final int REQUEST_CODE_SEND_BLESS_EFFECT = 1003;
    /**
     * Result extras read back from the red envelope page: result_sent equal to 1 means the
     * envelope went out, and gather_id is the id that the bonus surprise carries.
     */
    private static final String EXT_REDENVELOPE_RESULT = "result_sent";//红包发送
    private static final String EXT_REDENVELOPE_RESULT_GATERID = "gather_id";//红包发送成功返回的id

    private Toolbar mToolbar;
    private LinearLayout mLlSurpriseMake;
    private TextView mTvSurpriseMake;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private BirthdayWishesSurpriseSentAdapter mAdapter;

    /**
     * mPresenter loads the sent list and the task and is also handed to the adapter.
     * mSurpriseSendPresenter sends the bonus surprise and applies the effect surprise built in
     * onActivityResult.
     */
    private SurprisePresenter mPresenter;
    private SurpriseEffectPresenter mSurpriseSendPresenter;

    private MaterialDialog mLoadingDialog;
    private BirthdayWishesSurpriseDialog mSurpriseDialog;

    /**
     * Holds the last non-empty photo selection. If a later pick comes back empty, the previous
     * list, or null, is passed on unchanged.
     */
    private ArrayList<String> mPhotoPathList;
    /**
     * Set only by refreshSurpriseTask. Its bless day is passed to the composer screens; while it
     * is null they get null, and the red envelope page gets an empty string instead.
     */
    private BirthdayWishesSurpriseTask mTask;
    /**
     * Becomes true once refreshSurpriseTask finds the expiry has passed. From then on
     * refreshSentBlessList no longer touches the make button, so it stays disabled.
     */
    private boolean isTaskExpire = false;

    private String mBirthday;

    /**
     * Gate for the delayed loading dialog. showPermissionLoading sets it to true and posts the
     * runnable with a 500 ms delay; clearRBACLoadingDelay sets it to false. A check that answers
     * within 500 ms therefore never shows a dialog, and the runnable rechecks the flag in case it
     * already ran before removeCallbacks was called.
     */
    private AtomicBoolean mRABCShowLoading = new AtomicBoolean(true);
    private Runnable mRABCLoadingDelay = new Runnable() {
        @Override
        public void run() {
            // 500ms后不取消就展示loading
            if (mRABCShowLoading.get()) {
                // The dialog is kept in a field so that dismissPermissionLoading can close it when
                // the check finishes.
                mLoadingDialog = new MaterialDialog.Builder(BirthdayWishesSurpriseActivity.this)
                        .content(R.string.birthdaywishes_rbac_check)
                        .progress(true, 0)
                        .show();
            }
        }
    };

    /**
     * Called on every permission result, on every error and in onDestroy, so a runnable that is
     * still pending cannot open a dialog after the answer has arrived or after the activity is
     * gone.
     */
    private void clearRBACLoadingDelay() {
        BirthdayWishesUtils.getUiHandler2().removeCallbacks(mRABCLoadingDelay);
        mRABCShowLoading.set(false);
    }

    /**
     * Clearing the field means the next delayed run builds a fresh dialog rather than reusing a
     * dismissed one.
     */
    private void dismissPermissionLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    private void initComponent() {
        initToolbar();

        this.mLlSurpriseMake = (LinearLayout) findViewById(R.id.ll_make_surprise);
        this.mLlSurpriseMake.setOnClickListener(this);
        this.mTvSurpriseMake = (TextView) findViewById(R.id.tv_make_surprise);
        // setOnClickListener makes the view clickable, so this line has to come after it. The
        // button stays inert until one of the refresh callbacks decides whether making a surprise
        // is allowed.
        this.mLlSurpriseMake.setClickable(false);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.birthdaywishes_bless_swipe_refresh_scheme_color));
        this.mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.birthdaywishes_srlayout_offset));
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initEvent() {
        // Without a birth user id the screen closes at once. The return skips creating the
        // presenters, which is why onDestroy null-checks mPresenter.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID))) {
            finish();
            return;
        }
        this.mBirthUid = getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID);
        // When no year extra is present, the current calendar year is used.
        this.mYear = getIntent().getIntExtra(BUNDLEKEY_BIRTH_YEAR, Calendar.getInstance().get(Calendar.YEAR));
        if (getIntent().hasExtra(BUNDLEKEY_BIRTHDAY)) {
            this.mBirthday = getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY);
        } else {
            // An absent birthday is stored as null, and presenter calls and the effect surprise
            // receive that null.
            this.mBirthday = null;
        }
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        this.mPresenter = new SurpriseMakePresenter(this);
        // The adapter has a header view, so position 0 is the task header; refreshSurpriseTask
        // relies on this when it notifies item 0.
        this.mAdapter = new BirthdayWishesSurpriseSentAdapter(this, mBirthUid, this.mPresenter);
        mAdapter.hasHeaderView(true);
        this.mRecyclerView.setAdapter(mAdapter);
        // Initial load. The same call with the same three arguments runs on pull-to-refresh and
        // after a composer screen returns RESULT_OK.
        mPresenter.sendSurprise(mBirthUid, mYear, mBirthday);
        mSurpriseSendPresenter = new SurpriseSendPresenter(this);
    }

    private void initToolbar() {
        this.mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.mToolbar.setTitle(R.string.birthdaywishes_title);
        this.setSupportActionBar(this.mToolbar);
        // The up arrow is handled in onOptionsItemSelected, which maps it to onBackPressed.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(mToolbar.getTitle());
    }

    private void onRefreshData() {
        this.mPresenter.sendSurprise(mBirthUid, mYear, mBirthday);
    }

    /**
     * Launch helper. The birthday extra is left out when it is null or empty, so initEvent then
     * stores null rather than an empty string.
     */
    public static void start(Context context, String uid, int year, String birthday) {
        Intent intent = new Intent(context, BirthdayWishesSurpriseActivity.class);
        intent.putExtra(BUNDLEKEY_BIRTH_USER_ID, uid);
        intent.putExtra(BUNDLEKEY_BIRTH_YEAR, year);
        if (!TextUtils.isEmpty(birthday)) {
            intent.putExtra(BUNDLEKEY_BIRTHDAY, birthday);
        }
        context.startActivity(intent);
    }

    @Override
    public void cleanPending() {
        // Counterpart of pending(): it stops the pull-to-refresh spinner only if the spinner is
        // running.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void errorToast(String errstr) {
        ToastUtil.show(this, errstr);
    }

    @Override
    public void finishSelf() {
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, which covers cancelled pickers and composers.
        // The request code then selects one of five branches.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GET_VIDEO_INFO) {

                // The recorded video arrives as a serializable extra. The video composer gets the
                // task's bless day, or null when no task has loaded yet.
                if (data != null) {
                    VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra("video_info");
                    if (mTask == null) {
                        BirthdayWishesVideoSurpriseActivity.startForResult(BirthdayWishesSurpriseActivity.this, mBirthUid, mYear, null, videoInfo, REQUEST_CODE_SEND_SURPRISE);
                    } else {
                        BirthdayWishesVideoSurpriseActivity.startForResult(BirthdayWishesSurpriseActivity.this, mBirthUid, mYear, mTask.getBless_day(), videoInfo, REQUEST_CODE_SEND_SURPRISE);
                    }
                }
            } else if (requestCode == 1) {
                // Request code 1 is the photo picker started by selectPicFromLocal. Only a
                // non-empty path list replaces mPhotoPathList, and the photo composer opens in
                // every case.
                PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                if (photoPickerResult != null) {
                    if (photoPickerResult.getPathList() != null && !photoPickerResult.getPathList().isEmpty()) {
                        mPhotoPathList = photoPickerResult.getPathList();
                    }
                }
                if (mTask == null) {
                    BirthdayWishesPhotoSurpriseActivity.startForResult(BirthdayWishesSurpriseActivity.this, mBirthUid, mYear, null, mPhotoPathList, REQUEST_CODE_SEND_SURPRISE);
                } else {
                    BirthdayWishesPhotoSurpriseActivity.startForResult(BirthdayWishesSurpriseActivity.this, mBirthUid, mYear, mTask.getBless_day(), mPhotoPathList, REQUEST_CODE_SEND_SURPRISE);
                }
            } else if (requestCode == REQUEST_CODE_SEND_SURPRISE) {
                // A composer finished with RESULT_OK, so the sent list is reloaded with the stored
                // uid, year and birthday.
                this.mPresenter.sendSurprise(this.mBirthUid, this.mYear, this.mBirthday);
            } else if (requestCode == REQUEST_CODE_SEND_REDENVELOPE) {//红包发送成功来到此处回调
                if (data != null) {
                    // The default of -1 makes a missing extra count as failure. Only 1 leads on to
                    // the send, and any other value shows the failure toast.
                    int resultSent = data.getIntExtra(EXT_REDENVELOPE_RESULT, -1);
                    if (resultSent == 1) {
                        String gatherId = data.getStringExtra(EXT_REDENVELOPE_RESULT_GATERID);
                        // An empty gather id sends nothing and shows no toast. Otherwise a BONUS
                        // surprise is built for mBirthUid and mYear, and its birthday is set only
                        // when a task is loaded.
                        if (!TextUtils.isEmpty(gatherId)) {
                            //发礼物
                            BirthdayWishesSurprise birthdayWishesSurprise = new BirthdayWishesSurprise();
                            BirthdayWishesSurpriseContent surpriseContent = new BirthdayWishesSurpriseContent();
                            BirthdayWishesBonus bless = new BirthdayWishesBonus();
                            bless.setGathId(gatherId);
                            surpriseContent.setBonus(bless);
                            birthdayWishesSurprise.setContent(surpriseContent);
                            birthdayWishesSurprise.setType(BirthdayWishesSurpriseType.BONUS);
                            birthdayWishesSurprise.setBirth_user_id(this.mBirthUid);
                            birthdayWishesSurprise.setYear(this.mYear);
                            if (mTask != null) {
                                birthdayWishesSurprise.setBirthday(mTask.getBless_day());
                            }
                            mSurpriseSendPresenter.playSurprise(birthdayWishesSurprise);
                        }
                    } else {
                        ToastUtil.show(this, R.string.birthdaywishes_redenvelope_send_failure);
                    }
                }
            } else if (requestCode == REQUEST_CODE_SEND_BLESS_EFFECT) {//特效祝福页返回
                if (data != null) {
                    // Unlike the other surprises, the effect surprise takes its birthday from the
                    // intent value mBirthday, not from the task's bless day.
                    String effect = data.getStringExtra("param_post_effect_surprise");
                    BirthdayWishesSurpriseEffect birthdayWishesSurpriseEffect = new BirthdayWishesSurpriseEffect();
                    birthdayWishesSurpriseEffect.setBirth_user_id(this.mBirthUid);
                    birthdayWishesSurpriseEffect.setBirthday(this.mBirthday);
                    birthdayWishesSurpriseEffect.setContent(effect);
                    if (mSurpriseSendPresenter != null) {
                        mSurpriseSendPresenter.applyEffect(birthdayWishesSurpriseEffect);
                    }
                }
            }
        }
    }

    /**
     * 点击制作惊喜
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_make_surprise) {
            // The dialog is built on the first tap and reused on later taps.
            initSurpriseDialog();
            if (mSurpriseDialog != null) {
                mSurpriseDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.birthdaywishes_activity_surprise);
        this.initComponent();
        this.initEvent();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending loading runnable first so that it cannot show a dialog on a destroyed
        // activity.
        clearRBACLoadingDelay();
        if (this.mPresenter != null) {
            this.mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, and the item is still passed to super afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void pending() {
        this.mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void postResult(boolean success) {
        // On failure nothing happens here. On success a confirmation dialog is shown and the list
        // reloads at once, without waiting for the user to press OK.
        if (success) {
            new MaterialDialog.Builder(this)
                    .content(R.string.birthdaywishes_surprise_send_success)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .positiveText(R.string.birthdaywishes_surprise_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);

                        }
                    })
                    .build()
                    .show();
            this.onRefreshData();
        }
    }

    @Override
    public void refreshSentBlessList(BirthdayWishesSurprises surprises) {
        // A null or empty list only re-enables the make button, and only when the task has not
        // expired.
        if (surprises == null || surprises.getItems() == null || surprises.getItems().isEmpty()) {
            if (!isTaskExpire) {
                mLlSurpriseMake.setEnabled(true);
                mLlSurpriseMake.setClickable(true);
                mTvSurpriseMake.setText(R.string.birthdaywishes_surprise_make_btn_text);
                findViewById(R.id.iv_make_surprise_icon).setVisibility(View.VISIBLE);
            }
        } else {
            // The item list is replaced, the loaded task is set again as header data, and the
            // whole adapter is redrawn.
            mAdapter.setSurprises(surprises.getItems());
            if (mTask != null) {
                mAdapter.setHeaderData(mTask);
            }
            mAdapter.notifyDataSetChanged();
            if (!isTaskExpire) {//已发送两个及以上时禁用制作按钮
                // The limit is two surprises. With two or more items the button is disabled and
                // its label changed; with one item it stays usable. While the task is not expired,
                // refreshSurpriseTask enables the button without looking at the count, so the
                // state set here lasts until that callback runs again.
                if (surprises.getItems().size() >= 2) {
                    mLlSurpriseMake.setEnabled(false);
                    mTvSurpriseMake.setText(R.string.birthdaywishes_surprise_make_btn_disenalbe);
                    findViewById(R.id.iv_make_surprise_icon).setVisibility(View.GONE);
                } else {
                    mLlSurpriseMake.setEnabled(true);
                    mLlSurpriseMake.setClickable(true);
                    mTvSurpriseMake.setText(R.string.birthdaywishes_surprise_make_btn_text);
                    findViewById(R.id.iv_make_surprise_icon).setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void refreshSurpriseTask(BirthdayWishesSurpriseTask task) {
        // A null task is ignored and keeps any earlier task. Otherwise the header at position 0 is
        // refreshed before the expiry check.
        if (task != null) {
            this.mTask = task;
            mAdapter.setHeaderData(mTask);
            mAdapter.notifyItemChanged(0);

            // The pattern expects milliseconds and an RFC 822 zone offset such as +0800. The task
            // counts as expired when the current time is equal to or later than the parsed
            // instant.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date;
            try {
                date = sdf.parse(this.mTask.getExpiry());
                isTaskExpire = Calendar.getInstance().getTime().getTime() >= date.getTime();
                if (isTaskExpire) {
                    // An expired task disables the button but keeps the normal label and icon, and
                    // setting isTaskExpire stops refreshSentBlessList from enabling it again.
                    mLlSurpriseMake.setEnabled(false);
                    mTvSurpriseMake.setText(R.string.birthdaywishes_surprise_make_btn_text);
                    findViewById(R.id.iv_make_surprise_icon).setVisibility(View.VISIBLE);
                } else {
                    mLlSurpriseMake.setEnabled(true);
                    mLlSurpriseMake.setClickable(true);
                    mTvSurpriseMake.setText(R.string.birthdaywishes_surprise_make_btn_text);
                    findViewById(R.id.iv_make_surprise_icon).setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                // An expiry that cannot be parsed is logged. The header has already been updated,
                // but isTaskExpire and the button keep their previous state.
                Log.e("BWSurpriseActivity", "refreshSurpriseTask: ", e);
                return;
            }
        }
    }

    private void initSurpriseDialog() {
        // Every option except the effect one follows the same steps: start the delayed loading
        // dialog, fetch the permission result on an IO thread, check one resource key on the main
        // thread, then open the next screen or show the error toast.
        if (mSurpriseDialog == null) {
            final BirthdayWishesSurpriseActivity context = this;
            mSurpriseDialog = new BirthdayWishesSurpriseDialog(this, new BirthdayWishesSurpriseDialog.OnClickListener() {

                @Override
                public void startToMakePhoto() {
                    showPermissionLoading();
                    BirthdayWishesRbac.fetchRbacResult()
                            .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                            .subscribe(new RBACSubscriber<RbacResult>() {
                                @Override
                                public void onNext(RbacResult res) {
                                    // super.onNext must run first, because it cancels the loading
                                    // timer, closes the dialog and stops a later onError from
                                    // showing a second error toast.
                                    super.onNext(res);
                                    if (BirthdayWishesRbac.isResourceAllowed(
                                            "enable_make_surprise_photo", res)) {
                                        // The picker result returns through onActivityResult with
                                        // request code 1.
                                        selectPicFromLocal();

                                    } else {
                                        showRbacError();
                                    }
                                }
                            });
                }

                @Override
                public void startToMakeVideo() {
                    showPermissionLoading();
                    BirthdayWishesRbac.fetchRbacResult()
                            .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                            .subscribe(new RBACSubscriber<RbacResult>() {
                                @Override
                                public void onNext(RbacResult res) {
                                    super.onNext(res);
                                    if (BirthdayWishesRbac.isResourceAllowed(
                                            "enable_make_surprise_record", res)) {
                                        // After the resource check, the runtime CAMERA permission
                                        // is also needed. The recorder is set to 480 by 360, with
                                        // a maximum of 60 and a minimum of 3 for video length.
                                        RxPermissions.getInstance(context)
                                                .request(Manifest.permission.CAMERA)
                                                .subscribe(new Action1<Boolean>() {

                                                    @Override
                                                    public void call(Boolean granted) {
                                                        if (granted) {
                                                            VideoRecorderOption option = new VideoRecorderOption(
                                                                    480, 360);
                                                            option.setMaxVideoDuration(60);
                                                            option.setMinVideoDuration(3);
                                                            // The recorder reports back with
                                                            // REQUEST_CODE_GET_VIDEO_INFO, and onActivityResult
                                                            // then forwards the video to the video composer.
                                                            BirthdayWishesVideoRecorderActivity
                                                                    .launch(context, option,
                                                                            REQUEST_CODE_GET_VIDEO_INFO);
                                                        } else {
                                                            ToastUtil.show(context,
                                                                    R.string.birthdaywishes_permission_toast);
                                                        }
                                                    }
                                                });
                                    } else {
                                        showRbacError();
                                    }
                                }
                            });
                }

                @Override
                public void startToMakeVoice() {
                    showPermissionLoading();
                    BirthdayWishesRbac.fetchRbacResult()
                            .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                            .subscribe(new RBACSubscriber<RbacResult>() {
                                @Override
                                public void onNext(RbacResult res) {
                                    super.onNext(res);
                                    if (BirthdayWishesRbac.isResourceAllowed(
                                            "enable_make_surprise_voice", res)) {
                                        // Voice needs RECORD_AUDIO. Once it is granted, the voice
                                        // composer opens directly with REQUEST_CODE_SEND_SURPRISE,
                                        // with no picker in between.
                                        RxPermissions.getInstance(context).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {

                                            @Override
                                            public void call(Boolean granted) {
                                                if (granted) {
                                                    if (mTask == null) {
                                                        BirthdayWishesRecoderSurpriseActivity.startForResult(context, mBirthUid, mYear, null, REQUEST_CODE_SEND_SURPRISE);
                                                    } else {
                                                        BirthdayWishesRecoderSurpriseActivity.startForResult(context, mBirthUid, mYear, mTask.getBless_day(), REQUEST_CODE_SEND_SURPRISE);
                                                    }
                                                } else {
                                                    ToastUtil.show(context, R.string.birthdaywishes_permission_toast);
                                                }
                                            }
                                        });
                                    } else {
                                        showRbacError();
                                    }
                                }
                            });
                }

                @Override
                public void startToSendEffectBless() {
                    // The effect option runs no permission check and shows no loading dialog. Its
                    // result comes back with REQUEST_CODE_SEND_BLESS_EFFECT.
                    BirthdayWishesEffectBlessActivity.postBirthdaySurpriseMode(context, mBirthUid, REQUEST_CODE_SEND_BLESS_EFFECT);
                }

                @Override
                public void startToSendRedenvelope() {
                    showPermissionLoading();
                    BirthdayWishesRbac.fetchRbacResult()
                            .compose(RxUtil2.<RbacResult>applyIoMainSchedulers())
                            .subscribe(new RBACSubscriber<RbacResult>() {
                                @Override
                                public void onNext(RbacResult res) {
                                    super.onNext(res);
                                    if (BirthdayWishesRbac.isResourceAllowed(
                                            "enable_make_surprise_redenvelope", res)) {
                                        // The listener supplies this activity and
                                        // REQUEST_CODE_SEND_REDENVELOPE, so the envelope page's
                                        // result reaches onActivityResult. Without a task, the
                                        // bless day is passed as an empty string.
                                        RedEnvelopeHelper.openSingleRedEnvelopePage(
                                                context,
                                                mBirthUid,
                                                (mTask != null ? mTask.getBless_day() : ""),
                                                new ICallBackListener() {
                                                    @Override
                                                    public Activity getActivityContext() {
                                                        return context;
                                                    }

                                                    @Override
                                                    public int getRequestCode() {
                                                        return REQUEST_CODE_SEND_REDENVELOPE;
                                                    }
                                                }
                                        );
                                    } else {
                                        showRbacError();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Inner, non-static base class for the permission-check subscribers, so it can reach the
     * activity's loading and error helpers. Subclasses override onNext and must call super.
     */
    abstract class RBACSubscriber<T> extends Subscriber<T> {

        boolean showError = true;

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // An error before any onNext closes the loading UI and shows the error toast. After
            // onNext, showError is false and errors are silent.
            if (showError) {
                clearRBACLoadingDelay();
                dismissPermissionLoading();
                showRbacError();
            }
        }

        @Override
        public void onNext(T res) {
            showError = false;
            clearRBACLoadingDelay();
            dismissPermissionLoading();
        }
    }

    public void selectPicFromLocal() {
        // Up to nine photos, with the camera shown, no videos and no originals. The request code 1
        // matches the photo branch in onActivityResult.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(9)
                .setNeedOriginal(false)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.birthdaywishes_ok)
                .build();
        PhotoPickerActivity.startWithConfig(this, 1, config);
    }

    private void showPermissionLoading() {
        // Any earlier pending runnable is removed first, so repeated taps keep only one 500 ms
        // timer running.
        BirthdayWishesUtils.getUiHandler2().removeCallbacks(mRABCLoadingDelay);
        mRABCShowLoading.set(true);
        BirthdayWishesUtils.getUiHandler2().postDelayed(mRABCLoadingDelay, 500);
    }

    private void showRbacError() {
        ToastUtil.show(this, R.string.birthdaywishes_rbac_error);
    }

    public void toast(int resId) {
    }
}
