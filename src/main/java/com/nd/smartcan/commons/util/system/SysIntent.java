package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts system screens.
 */
public final class SysIntent {

    private SysIntent() {
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
