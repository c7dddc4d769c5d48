package com.nd.sdp.live.impl.play.widget.watchtype;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

/**
 * The dialog of the watch type sheet: closed by a touch outside it.
 */
public class WatchTypeAppCompatDialog extends AppCompatDialog {
    public WatchTypeAppCompatDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }
}
