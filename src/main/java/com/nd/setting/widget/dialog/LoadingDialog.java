/*
 * Shows a loading dialog with a subtitle that the user cannot cancel, drawn on a transparent
 * window that does not dim the screen behind it.
 */
package com.nd.setting.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class LoadingDialog extends Dialog {

    private LinearLayout mLinearLayout;
    private TextView subtitleTextView;

    public LoadingDialog(Context context) {
        super(context);

        Window window = getWindow();
        if (window != null) {
            // A transparent background and a cleared dim flag leave only the layout content
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        setContentView(R.layout.setting_dialog_loading_view);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        subtitleTextView = ((TextView) findViewById(R.id.loading_dialog_subtitle));
        // Neither back nor an outside touch closes it, so the code that shows it must dismiss it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets the visible text and the container's accessibility description, and returns this for
     * chaining.
     */
    public LoadingDialog setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
        mLinearLayout.setContentDescription(subtitle);
        return this;
    }

}
