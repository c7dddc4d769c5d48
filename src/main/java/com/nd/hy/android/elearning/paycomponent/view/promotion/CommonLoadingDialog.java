/*
 * Loading dialog with no logic of its own. It shows its layout, and its only behavior is a private
 * dismiss method annotated to receive the el_event_hide_loading_dialog bus event, so code without
 * a reference to it can close it.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 公用loading框
 */
public class CommonLoadingDialog extends BaseDialogFragment {

    public CommonLoadingDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CommonLoadingDialog newInstance() {
        CommonLoadingDialog inr = new CommonLoadingDialog();
        return inr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * Unreferenced within the class; it is reached only through the event annotation.
     */
    @ReceiveEvents(name = "el_event_hide_loading_dialog")
    private void hideSelf() {
        dismiss();
    }

}
