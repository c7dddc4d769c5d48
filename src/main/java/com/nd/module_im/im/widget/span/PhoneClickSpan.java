package com.nd.module_im.im.widget.span;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A phone number in a message: a click opens the dialer with it.
 */
public class PhoneClickSpan extends ClickableSpan {
    private final PhoneDialAction mAction;

    public PhoneClickSpan(PhoneDialAction action) {
        mAction = action;
    }

    @Override
    public void onClick(View widget) {
        mAction.dial();
    }
}
