/*
 * Opens a chat room from a scanned QR code string. It strips the fixed base address, then reads
 * the first three '&'-separated parts by position. Each part loses its key prefix before the
 * values go to ChatRoomLauncher.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.chatroom_ui.view.activity.room.ChatRoomLauncher;
import com.nd.module_im.qrcode.action.IQrCodeAction;

/**
 * 聊天室二维码action处理实现
 */
public class ChatRoomQrCodeAction implements IQrCodeAction {

    @Override
    public void action(Context context, String source) {
        String imBaseUrl = "http://im.chatservice.example/s/chatRoom/";

        String replaceSrc = source.replace(imBaseUrl, "");
        String[] value = replaceSrc.split("&");
        // With fewer than three parts, nothing is opened.
        if (value.length > 2) {
            String roomId = value[0];
            String convId = value[1];
            String roomType = value[2];

            // Parts are matched by position, not by key name, so the code must list roomId, convId
            // and roomType in that order.
            if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(convId) || TextUtils.isEmpty(roomType)) {
                return;
            }

            roomId = roomId.replace("roomId=", "");
            convId = convId.replace("convId=", "");
            roomType = roomType.replace("roomType=", "");

            int type = 0;
            try {
                // A non-numeric type is logged, and the room still opens with type 0.
                type = Integer.parseInt(roomType);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }

            ChatRoomLauncher.openChatRoom(context, convId, roomId, type);
        }


    }
}
