/*
 * Decides which picture-key messages are valid: any message with a non-empty URL, except smiley
 * keys from the emotion mall when a mall is configured.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

public class SmileyPictureKeyFilter implements PictureKeyTableOperator.PictureKeyFilter {

    @Override
    public boolean isValid(PictureKeyMessage message) {
        String key = message.getUrl();
        if (!TextUtils.isEmpty(key)) {
            if (CommonUtils.isSmileyMessage(key)) {
                if (IMComConfig.hasSmileyMall()) {
                    String name = key.replace("smiley://", "");
                    return !EmotionManager.getInstance().isEmotionFromMall(name);
                }
            }

            return true;
        }

        return false;
    }
}
