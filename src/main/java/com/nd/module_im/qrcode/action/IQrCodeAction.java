package com.nd.module_im.qrcode.action;

import android.content.Context;

/**
 * What the IM does with a scanned QR code of one of its kinds (a group, a friend, an official
 * account...): content is the code's whole text.
 */
public interface IQrCodeAction {
    void action(Context context, String content);
}
