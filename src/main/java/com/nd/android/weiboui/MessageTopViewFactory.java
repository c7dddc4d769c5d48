/*
 * Returns a MessageTopView as the header implementation for the activity.
 */
package com.nd.android.weiboui;

import android.app.Activity;

public class MessageTopViewFactory {

    public static MessageTopBaseView create(Activity activity) {
        return new MessageTopView(activity);
    }
}
