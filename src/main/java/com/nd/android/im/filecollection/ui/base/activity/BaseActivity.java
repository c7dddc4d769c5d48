/*
 * Implements the shared view contract for presenters on top of the common compat activity. It
 * supplies itself as the context, finishes on request, shows and hides a blocking progress dialog,
 * and shows short toasts. The toolbar home item acts as back navigation.
 */
package com.nd.android.im.filecollection.ui.base.activity;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.filecollection.ui.base.presenter.IBasePresenter;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;

/**
 * activity基类
 */
public abstract class BaseActivity extends CommonBaseCompatActivity
        implements IBasePresenter.IBaseView {

    private MaterialDialog mProgressDialog;

    // 返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consuming the home item here makes it behave like the back button; any other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showPending(int strResId) {
        // The dialog is built once, on the first call, and reused; its content is set only while
        // building, so later calls with another strResId still show the first message.
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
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
        Toast.makeText(this, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        String errorMsg = ExceptionUtils.getDisplayMessage(this, e);
        // Falls back to the resource message when no display message comes back (null) for the
        // exception.
        if (errorMsg != null) {
            toast(errorMsg);
        } else {
            toast(defaultStrResId);
        }
    }
}
