/*
 * Shows a loading dialog built from the e_enroll_dialog_loading layout and themed with
 * EleDateDialogTheme. The user cannot dismiss it, and the init hooks add no behaviour beyond
 * displaying the layout.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.base.BaseEnrollDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 报名加载对话框
 *
 */

public class EnrollLoadingDialogFragment extends BaseEnrollDialogFragment {

    public static final String TAG = EnrollLoadingDialogFragment.class.getSimpleName();

    public EnrollLoadingDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_dialog_loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the date dialog, this runs after super.onCreate and so overrides the base theme.
        setStyle(0, R.style.EleDateDialogTheme);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Turns off dismissal by the back key and by outside touches, so whoever shows the dialog
        // must dismiss it in code.
        setCancelable(false);
        initView();
        initListener();
        setView();
    }

    private void initView() {

    }

    private void initListener() {

    }

    private void setView() {

    }
}
