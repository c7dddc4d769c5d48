package com.nd.module_im.qrcode;

import android.content.Context;

import com.nd.module_im.qrcode.action.IQrCodeAction;
import com.nd.module_im.qrcode.action.QrCodeFriendAction;
import com.nd.module_im.qrcode.action.QrCodePspAction;
import com.nd.module_im.qrcode.action.QrcodeGroupAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM's QR code addresses, each with its action: a group's, a friend's and an official
 * account's from the start, others (a chat room's) registered by their plug-ins. A scanned code
 * goes to the action whose address it starts with.
 */
public enum QrcodeOperation {
    INSTANCE;

    private final Map<String, IQrCodeAction> mActions = new ConcurrentHashMap<>();

    QrcodeOperation() {
        mActions.put("http://im.example/s/group/", new QrcodeGroupAction());
        mActions.put("http://im.example/s/friend/", new QrCodeFriendAction());
        mActions.put("http://im.example/s/official/", new QrCodePspAction());
    }

    public void registerQrCodeAction(String prefix, IQrCodeAction action) {
        mActions.put(prefix, action);
    }

    /** Runs the action of content's address; false if content is none of the IM's. */
    public boolean process(Context context, String content) {
        if (content == null) {
            return false;
        }
        for (Map.Entry<String, IQrCodeAction> entry : mActions.entrySet()) {
            if (content.startsWith(entry.getKey())) {
                entry.getValue().action(context, content);
                return true;
            }
        }
        return false;
    }
}
