/*
 * Asks the user whether to add a given user id to a white list or a black list, offering confirm,
 * cancel and ask later choices. The text is picked by whether the list is a WhiteUserList, then
 * formatted first with the raw id and again with the display name once the presenter loads it. The
 * dialog acts as the presenter's view: the confirm and ask later buttons start presenter calls,
 * and the dialog closes when the presenter reports success. Cancel, or a successful action,
 * destroys the presenter.
 */
package com.nd.android.im.remind.ui.view.dialog.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.sdk.domainModel.user.WhiteUserList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;

/**
 * 添加黑白名单对话框
 */

public class AddBlackWhiteUserDialog implements IAddBlackWhiteUserPresenter.IView {

    private String mTitleResString;
    private String mContentResString;

    private Context mContext;
    private long mUid;
    private MaterialDialog mAddDialog;
    private MaterialDialog mProgressDialog;
    private IAddBlackWhiteUserPresenter mPresenter;
    private IUserList mUserList;

    public AddBlackWhiteUserDialog(Context context, IUserList pUserList, long uid) {
        mContext = context;
        this.mUid = uid;
        this.mUserList = pUserList;
        initData();
    }

    private void initData() {
        if (mUserList instanceof WhiteUserList) {//添加白名单
            mTitleResString = mContext.getString(R.string.remind_title_add_white_user);
            mContentResString = mContext.getString(R.string.remind_content_add_white_user);
        }else {
            mTitleResString = mContext.getString(R.string.remind_title_add_black_user);
            mContentResString = mContext.getString(R.string.remind_content_add_black_user);
        }
        // The presenter is created here with this dialog as its view, so show must not be called
        // before construction finishes.
        mPresenter = new AddBlackWhiteUserPresenter(this);
    }

    private void initDialog() {
        // At first the id is shown in place of a name; loadUserNameSuccess later formats the same
        // strings with the display name.
        String title = String.format(mTitleResString, mUid);
        String content = String.format(mContentResString, mUid);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .title(title)
                .content(content)
                .positiveText(R.string.remind_confirm)
                .negativeText(R.string.remind_cancel)
                .neutralText(R.string.remind_later)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mPresenter.addUser(mUserList, mUid);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        onDestroy();
                    }
                }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mPresenter.addLater(mUserList, mUid);
                    }
                });

        mAddDialog = builder.build();
    }

    /**
     * 显示对话框
     */
    public void show() {
        // The dialog is built only on the first show; calling show again reuses it and asks for
        // the user name again.
        if (mAddDialog == null) {
            initDialog();
        }

        mAddDialog.show();
        mPresenter.getUserName(mUid);
    }

    @Override
    public void showPending(int strResId) {
        // The progress dialog is built once, so later calls reuse the content given on the first
        // call.
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(mContext)
                    .progress(true, 0)
                    .cancelable(false)
                    .progressIndeterminateStyle(false)
                    .content(strResId)
                    .build();
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void toast(int strResId) {
        Toast.makeText(mContext, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        // When no display message can be obtained from the exception, the given default resource
        // is shown instead.
        String errorMsg = ExceptionUtils.getDisplayMessage(mContext, e);
        if (errorMsg != null) {
            toast(errorMsg);
        } else {
            toast(defaultStrResId);
        }
    }

    @Override
    public void loadUserNameSuccess(CharSequence name) {
        // The name is applied only while the dialog is showing; a null name leaves the id in the
        // text.
        if (mAddDialog != null && mAddDialog.isShowing() && name != null) {
            String title = String.format(mTitleResString, name);
            String content = String.format(mContentResString, name);
            mAddDialog.setTitle(title);
            mAddDialog.setContent(content);
        }
    }

    @Override
    public void actionSuccess() {
        if (mAddDialog != null && mAddDialog.isShowing()) {
            mAddDialog.dismiss();
        }

        onDestroy();
    }

    @Override
    public void actionFailed() {
    }

    /**
     * This is called after a successful action or after cancel.
     */
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

}
