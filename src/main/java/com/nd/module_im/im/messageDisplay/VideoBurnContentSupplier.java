/*
 * Burn-after-reading video messages take all extraction from BurnMessageContentSupplier; this
 * class only binds it to content type "video-burnAfterRead/xml".
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 阅后即焚视频的内容提取器<br>
 */
public class VideoBurnContentSupplier extends BurnMessageContentSupplier{
    public VideoBurnContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public String getContentType() {
        return "video-burnAfterRead/xml";
    }
}
