package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.utils.DataLayerManager;
import com.nd.hy.android.sdp.qa.view.qa.dialog.EleQaLoadingDialog;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The Q&A pages' fragment base: made once the component is ready ("eqa"), also where another
 * component's page holds it (the course's Q&A tab); inflates getLayoutId(), gives the data layer,
 * messages and the loading dialog.
 */
public abstract class BaseFragment extends BaseEleFragment {

    private static final String TAG_LOADING = "EleQaLoadingDialog";

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "eqa");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        return (T) getView().findViewById(id);
    }

    /**
     * Asks a signed-out user to sign in; agreeing opens the sign-in page.
     */
    protected void showLoginDialog() {
        ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                CommonConfirmDlg dialog = new CommonConfirmDlg();
                dialog.setContent(R.string.ele_qa_login_use_alert);
                dialog.setRightBtn(R.string.ele_qa_login_right_text);
                dialog.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
                    @Override
                    public void OnSingleClickListener() {
                    }

                    @Override
                    public void OnLeftClickListener() {
                    }

                    @Override
                    public void OnRightClickListener() {
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
                    }
                });
                return dialog;
            }
        }, CommonConfirmDlg.TAG);
    }

    protected DataLayer getDataLayer() {
        return DataLayerManager.getDataLayer();
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLoadingDialog() {
        ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<EleQaLoadingDialog>() {
            @Override
            public EleQaLoadingDialog build() {
                return EleQaLoadingDialog.newInstance();
            }
        }, TAG_LOADING);
    }

    protected void dismissLoadingDialog() {
        Fragment dialog = getChildFragmentManager().findFragmentByTag(TAG_LOADING);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }
}
