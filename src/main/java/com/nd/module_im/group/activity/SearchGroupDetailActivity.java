/*
 * Shows a searched group's avatar, name, member count and introduction, with one button whose
 * label and action depend on membership and the group's join policy. initData reads the group id,
 * an optional prebuilt detail map and a my-group flag from the intent; a zero id closes the screen
 * at once. Otherwise the layout is built and a SearchGroupDetailPresenterImpl either renders the
 * given map or fetches the detail by id. The activity implements both the presenter's view
 * interface and GroupJoiner.JoinView. Its callbacks fill the widgets, switch between a progress
 * bar and the content, show a blocking dialog during requests and report join results as toasts.
 * Joins go through the presenter or, for the newer policy, a lazily created GroupJoiner.
 */
package com.nd.module_im.group.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.presenter.ISearchGroupDetailPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupDetailPresenterImpl;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 群组详情页面
 */
public class SearchGroupDetailActivity extends BaseIMCompatActivity implements GroupJoiner.JoinView, ISearchGroupDetailPresenter.ISearchGroupDetailView {
    /**
     * Intent extra holding a Serializable map of group details; when present the screen renders it
     * without fetching.
     */
    public static final String KEY_DETAIL = "KEY_DETAIL";
    private static final String TAG = SearchGroupDetailActivity.class.getSimpleName();
    /**
     * Intent extra holding the group id as a long; if it is absent or 0 the activity finishes
     * without a layout.
     */
    public static final String KEY_GID = "KEY_GID";

    /**
     * Upper bound, in characters, on the join reason typed into the apply dialog.
     */
    private static final int JOIN_REASON_MAX_LENGTH = 255;
    /**
     * 是否是我的群, true为我的群,false为非我的群,默认为false。
     */
    public static final String KEY_IS_MY_GROUP = "KEY_IS_MY_GROUP";

    /**
     * Created on the first pending call and reused afterwards; clearPending only dismisses it.
     */
    private ProgressDialog mProgressDialog;

    private Toolbar mToolbar;
    private RoundedImageView mRivAvater;
    private TextView mTvName;
    private TextView mTvMemberCount;
    private TextView mTvIntro;
    private AppCompatButton mBtnJoin;
    /**
     * Sent with the detail map as the first element of the Pair given to the presenter.
     */
    private boolean mIsMyGroup = false;
    private Map<String, Object> mDetailMap = null;
    private ProgressBar mPbProcess;
    private ScrollView mSvContent;
    private ISearchGroupDetailPresenter mPresenter;
    /**
     * Created on the first applyJoinGroupNew call and reused for later joins.
     */
    private GroupJoiner mManager;

    public SearchGroupDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        long gid = 0;
        if (bundle != null) {
            if (bundle.containsKey(KEY_GID)) {
                gid = bundle.getLong(KEY_GID);
            }
            if (bundle.containsKey(KEY_DETAIL)) {
                // Unchecked cast; the extra must have been stored as a Map<String, Object>.
                mDetailMap = (Map<String, Object>) bundle.getSerializable(KEY_DETAIL);
            }

            if (bundle.containsKey(KEY_IS_MY_GROUP)) {
                mIsMyGroup = bundle.getBoolean(KEY_IS_MY_GROUP);
            }
        }
        // Finishing here happens before setContentView, so no views or presenter exist; onDestroy
        // relies on mPresenter staying null in this case.
        if (gid == 0)
            finish();
        else {
            // Views must be found before the presenter is created, since either branch below can
            // call back into the setters at once.
            setContentView(R.layout.im_chat_activity_search_group_detail);
            initComponent();
            initComponentValue();
            initEvent();
            mPresenter = new SearchGroupDetailPresenterImpl(this);
            // A detail map from the caller skips the network; without one the presenter fetches by
            // gid, and a failure arrives in onGetGroupDetailError.
            if (mDetailMap != null) {
                mPresenter.setDetailToView(new Pair<>(mIsMyGroup, mDetailMap));
            }
            else {
                mPresenter.getGroupDetail(gid);
            }
        }
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mRivAvater = (RoundedImageView) findViewById(R.id.riv_search_group_avatar);
        mTvName = (TextView) findViewById(R.id.tv_search_group_name);
        mTvMemberCount = (TextView) findViewById(R.id.tv_search_group_member_count);
        mTvIntro = (TextView) findViewById(R.id.tv_chat_search_group_intro);
        mBtnJoin = (AppCompatButton) findViewById(R.id.btn_search_group_detail_join);
        mPbProcess = (ProgressBar) findViewById(R.id.pb_process);
        mSvContent = (ScrollView) findViewById(R.id.sv_content);
    }

    /**
     * 初始化控件值
     */
    protected void initComponentValue() {
        mToolbar.setTitle(R.string.im_chat_group_detail_info);
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Only the up button is consumed; every other item returns false so default handling still
        // runs.
        if (id == android.R.id.home) {
            handled = true;
            finish();
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the presenter here is guarded because a zero gid never created
        // one.
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
    }

    @Override
    public void onGetGroupDetailError(Throwable throwable) {
        ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, throwable));
        finish();
    }

    @Override
    public void pending() {
        // ActivityUtil is handed the existing dialog, and the returned one is stored and shown
        // again.
        mProgressDialog = ActivityUtil.showProgressDialog(this, mProgressDialog, "", getString(R.string.im_chat_requesting_now));
        mProgressDialog.show();
    }

    @Override
    public void clearPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onError(Throwable ex) {
        ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, ex));
    }

    @Override
    public boolean isFinishAfterJoinSuccess() {
        // Returns true on every call.
        return true;
    }

    @Override
    public void setGroupName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setRequestJoinPolicy(final long gid, boolean isMember, int join_policy) {
        GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue(join_policy);

        if (isMember) {
            mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_start_chat);
            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    gotoChatActivity(gid);
                    finish();
                }
            });
            updateJoinBtnEnabled(true);
            mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));
        }
        else {
            // 自动批准,可直接加入
            if (policy == GroupJoinRequestPolicy.AUTOMATIC_GRANT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_join_chat);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        joinGroupDirect(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));
            }
            //自动拒绝
            else if (policy == GroupJoinRequestPolicy.AUTOMATIC_REJECT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_not_allow_join);
                updateJoinBtnEnabled(false);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_disallow));
            }//需要群主批准
            else if (policy == GroupJoinRequestPolicy.MANUAL_GRANT) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_apply_join);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        applyJoinGroup(gid);
                    }
                });
                updateJoinBtnEnabled(true);
                mBtnJoin.setTextColor(getResources().getColor(R.color.im_chat_search_group_detail_join_allow));

            }
            else if (policy == GroupJoinRequestPolicy.NEW_POLICY_NEED) {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_join_chat);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        applyJoinGroupNew(gid);
                    }
                });
            }
            else {
                mBtnJoin.setText(R.string.im_chat_search_group_detail_activity_apply_join);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        ToastUtils.display(SearchGroupDetailActivity.this, R.string.im_chat_join_policy_not_supported);
                    }
                });
            }
        }
    }

    private void updateJoinBtnEnabled(boolean isEnabled) {
        mBtnJoin.setEnabled(isEnabled);
    }

    @Override
    public void setIntro(String intro) {
        mTvIntro.setText(intro);
    }

    @Override
    public void setMemberCount(int count) {
        // The count fills the format argument of im_chat_member_count, e.g. 12 gives that string
        // with 12 in place.
        mTvMemberCount.setText(getString(R.string.im_chat_member_count, count));
    }

    @Override
    public void setAvatar(long gid) {
        // The group id is passed as text, and the 240 size is requested from the content service.
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, gid + "", mRivAvater, true, CsManager.CS_FILE_SIZE.SIZE_240, null);
    }

    @Override
    public void onApplyJoinResult(GroupJoinResultType type) {

        switch (type) {
            case GroupJoinAccepted:
                displayMessage(getString(R.string.im_chat_join_success));
                break;
            case GroupJoinPendingApprove:
                displayMessage(getString(R.string.im_chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                displayMessage(getString(R.string.im_chat_application_was_rejected));
                break;
            default:
                break;
        }
    }

    @Override
    public void onApplyJoinError(Throwable e) {
        // Passes the apply-failed string resource to GroupExceptionUtil together with the error,
        // then dismisses the request dialog.
        displayMessage(GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_apply_join_group_failed));
        clearPending();
    }

    @Override
    public void onJoinDirectResult(long gid, GroupJoinResultType type) {

        switch (type) {
            case GroupJoinAccepted:
                displayMessage(getString(R.string.im_chat_join_success));
                gotoChatActivity(gid);
                finishSelf();
                break;
            case GroupJoinPendingApprove:
                displayMessage(getString(R.string.im_chat_need_group_owner_grant));
                break;
            case GroupJoinRejected:
                displayMessage(getString(R.string.im_chat_application_was_rejected));
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoinDirectError(Throwable e) {

        displayMessage(GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_apply_join_group_failed));
        clearPending();
    }

    private void displayMessage(String message) {

        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.display(SearchGroupDetailActivity.this, message);
        }
    }

    private void joinGroupDirect(long gid) {
        mPresenter.joinGroupDirect(gid);
    }

    /**
     * 申请加群
     *
     * @param gid
     */
    public void applyJoinGroup(final long gid) {
        // Prompts for a reason of 0 to JOIN_REASON_MAX_LENGTH characters, with an empty reason
        // allowed; the presenter receives the text when the dialog's input is confirmed.
        new MaterialDialog.Builder(this)
                .title(R.string.im_chat_apply_reason)
                .input(getString(R.string.im_chat_please_type_request_reason), "", true, new MaterialDialog.InputCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        mPresenter.applyJoinGroup(gid, input.toString());

                    }
                })
                .inputRange(0, JOIN_REASON_MAX_LENGTH)
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .show();
    }

    public void applyJoinGroupNew(final long gid) {

        if (mManager == null) {
            mManager = new GroupJoiner();
        }
        // The third argument is passed as null, and this activity serves as the JoinView that
        // receives the outcome.
        mManager.join(this, gid, null, this);
    }

    @Override
    public void gotoChatActivity(long gid) {
        ActivityUtil.goChatActivity(this, String.valueOf(gid), "", "", true);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void showPending() {
        mSvContent.setVisibility(View.GONE);
        mPbProcess.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissPending() {
        mSvContent.setVisibility(View.VISIBLE);
        mPbProcess.setVisibility(View.GONE);
    }
}
