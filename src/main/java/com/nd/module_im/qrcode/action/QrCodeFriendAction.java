/*
 * Handles a scanned friend QR code by stripping the friend link prefix, parsing what is left as a
 * user id and opening that user's home page through AppFactory.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 扫描朋友二维码action
 */
public class QrCodeFriendAction implements IQrCodeAction {

    @Override
    public void action(final Context context, final String content) {
        addFriendActionAsync(context, content);
    }

    private void addFriendActionAsync(final Context context, final String content) {
        String uid = content.replace("http://im.example/s/friend/", "");
        if (!TextUtils.isEmpty(uid)) {
            long userId = 0;
            try {
                userId = Long.parseLong(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed parse leaves userId at 0, so malformed, zero or negative ids open no page
            // and show no message.
            if (userId > 0) {
                AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + userId);
            }
        }
    }

}
