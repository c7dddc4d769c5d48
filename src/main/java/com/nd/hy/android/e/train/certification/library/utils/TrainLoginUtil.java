/*
 * Shows a confirm dialog asking the user to log in, with localized title, message and button
 * texts. Confirming starts the login flow through UcManagerUtil with the given context, and
 * cancelling does nothing further.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.TrainCertificationConfirmDialog;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;

public class TrainLoginUtil {

    public static void showLoginDialog(final Context context,FragmentManager fragmentManager){
        TrainCertificationConfirmDialog confirmDialog =
                TrainCertificationConfirmDialog.newInstance(true, true, true);
        confirmDialog.setTitle(context.getString(R.string.ele_etc_train_login_please));
        confirmDialog.setContent( context.getString(R.string.ele_etc_train_login_use));
        confirmDialog.setSureStr(context.getString(R.string.ele_etc_train_login));
        confirmDialog.setCancelStr(context.getString(R.string.ele_etc_train_cancle));
        confirmDialog.setOnConfirmClickListener(new TrainCertificationConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                UcManagerUtil.goUcLogin(context);

            }

            @Override
            public void onCancle() {

            }
        });
        // The dialog is shown on the caller's FragmentManager under the tag "TipDialog". The
        // confirm listener captures context, so that context is used whenever the user taps
        // confirm.
        confirmDialog.show(fragmentManager, "TipDialog");
    }
}
