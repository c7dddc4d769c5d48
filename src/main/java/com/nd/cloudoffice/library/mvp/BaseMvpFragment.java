/*
 * Base fragment that owns a presenter built by the subclass. It attaches itself as the presenter's
 * view when its view is created and detaches it on destroy. It also implements the shared view
 * callbacks: short toasts through the application context, and a single lazily built progress
 * dialog that the back key dismisses.
 */
package com.nd.cloudoffice.library.mvp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.nd.cloudoffice.library.progress.CustomProgressDialog;
import com.nd.cloudoffice.library.ui.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 泛型参数，一个是Presenter类型，另一个是View
 */
public abstract class BaseMvpFragment<P extends Presenter<V>, V extends BaseMvpView>
        extends BaseFragment implements BaseMvpView {

    private CustomProgressDialog mProgressDialog;

    protected P mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated, so the presenter is attached before the base class
        // handles the view; the unchecked cast requires the subclass to implement V.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void back() {

    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtils.showShort(AppFactory.instance().getApplicationContext(), msg);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onViewCreated ran, when no presenter
        // was ever created.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Built once and then reused; because it is not cancelable, only the key listener or
            // dismissProgressDialog closes it.
            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
        mProgressDialog.setOnKeyListener(onKeyListener);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Dismisses only on the back key's down event; returning false leaves the event
            // unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissProgressDialog();
            }
            return false;
        }
    };

    @Override
    public void dismissProgressDialog() {
        // Dismisses the dialog whenever it is showing, also while the host activity is finishing.
        if (mProgressDialog != null) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    //子类实现这个方法。
    protected abstract P createPresenter();

}
