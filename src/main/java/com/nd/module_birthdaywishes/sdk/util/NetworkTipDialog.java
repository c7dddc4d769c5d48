/*
 * Shows a cancelable dialog with a custom layout and continue and cancel buttons, reports the
 * choice to a listener, and checks whether the active network is Wi-Fi. The context given to the
 * constructor is used both to build the dialog and to reach the connectivity service.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class NetworkTipDialog {
    private Context context;
    /**
     * Holds the dialog from the latest showDialog call; each call replaces it with a new one.
     */
    private AlertDialog dialog;

    public NetworkTipDialog(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void showDialog(final NetworkTipListener listener) {
        dialog = new AlertDialog.Builder(context, R.style.BirthdayWishesCustomDialog).create();
        dialog.setCancelable(true);
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown; setting the layout afterwards puts the custom view in its place.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.birthdaywishes_dialog_network_tip);
        // Each button calls its listener method first and then dismisses the dialog if it is still
        // showing; with a null listener the button only dismisses.
        window.findViewById(R.id.tv_download_continue).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueClicked();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        window.findViewById(R.id.tv_download_cancel).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public boolean isWifiConnected() {
        // A non-Activity context is reported as Wi-Fi, so callers go ahead without prompting.
        if (!(context instanceof Activity)) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or when its type is not TYPE_WIFI, for example on
        // mobile data.
        return activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public interface NetworkTipListener {
        void onContinueClicked();

        void onCancelClicked();
    }
}
