/*
 * Gives video messages of content type "video/xml" a fixed localized label instead of any detail
 * from the message itself; getContent delegates to getVideoContent.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoMessageContentSupplier extends BaseMessageContentSupplier {

    public VideoMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        return getVideoContent(context, message);
    }

    protected String getVideoContent(Context context, ISDPMessage message) {
        // The message is only type-checked: any IVideoMessage yields the same resource string, and
        // null or other message types yield null. The context is read only on the matching branch.
        return message != null && message instanceof IVideoMessage
                ? context.getString(R.string.im_chat_video_message)
                : null;
    }

    @NonNull
    @Override
    public String getContentType() {
        return "video/xml";
    }
}
