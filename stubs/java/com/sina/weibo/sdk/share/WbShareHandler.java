// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Sharing goes
// through the Weibo client app, which is not here, so no intent carries a share that it made: every
// result is reported as a failed share. Only the members the code calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    /** Reports how the share that brought intent back to the activity ended. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }
}
