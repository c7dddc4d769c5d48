/*
 * Shows the loading layout as a full-screen dialog with a transparent style; it takes no arguments
 * and does nothing after its view is created.
 */
package com.nd.hy.android.sdp.qa.view.qa.dialog;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class EleQaLoadingDialog extends BaseDialogFragment {

    public EleQaLoadingDialog() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EleQaLoadingDialog newInstance() {
        return new EleQaLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called in onCreate, before the dialog is built, so the transparent
        // full-screen theme applies to it.
        setStyle(STYLE_NORMAL, R.style.EleQaTransparentFullScreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
