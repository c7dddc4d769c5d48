package com.nd.module_im.im.widget.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a phone number found in a message.
 */
public class PhoneDialAction {
    private final Context mContext;
    private final String mNumber;

    public PhoneDialAction(Context context, String number) {
        mContext = context;
        mNumber = number;
    }

    public void dial() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
