/*
 * Burn-after-reading text messages reuse all extraction from BurnMessageContentSupplier and differ
 * only by registering under content type "text-burn/plain".
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * text类型的阅后即焚内容提取器<br>
 */
public class TextBurnContentSupplier extends BurnMessageContentSupplier {

    public TextBurnContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public String getContentType() {
        return "text-burn/plain";
    }
}
