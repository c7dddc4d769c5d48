/*
 * Base activity implementing the shared view contract: the toolbar home press acts as back, one
 * reusable progress dialog shows and hides pending work, and short toasts report messages or
 * errors.
 */
package com.nd.anroid.im.groupshare.component;

import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;

public abstract class BaseActivity extends CommonBaseCompatActivity implements IBasePresenter.IBaseView {

    private MaterialDialog mProgressDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action-bar home button is consumed here as a back press; other items go to the
        // superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPending(int strResId) {
        // The dialog is built once, with the first message id; later calls reuse it, so a
        // different strResId on a later call does not change the text shown.
        if (mProgressDialog == null) {
            // Indeterminate and not cancelable, so the user cannot dismiss it; only dismissPending
            // closes it.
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
        Toast.makeText(BaseActivity.this, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        // Prefers the message derived from the exception, and a null result falls back to the
        // given resource id.
        String errorMsg = ExceptionUtils.getDisplayMessage(this, e);
        if (errorMsg != null) {
            toast(errorMsg);
        } else {
            toast(defaultStrResId);
        }
    }
}
