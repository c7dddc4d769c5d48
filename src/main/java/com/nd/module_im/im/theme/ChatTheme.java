/*
 * Lists the chat themes, each pairing a priority with the style resource to apply; Festival reuses
 * the Normal style.
 */
package com.nd.module_im.im.theme;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public enum ChatTheme {

    Burn    (1, R.style.im_chat_IMModuleTheme_Burn),
    Birthday(2, R.style.im_chat_IMModuleTheme_Birthday),
    Festival(3, R.style.im_chat_IMModuleTheme_Normal),
    Friend  (4, R.style.im_chat_IMModuleTheme_Friend),
    Normal  (99, R.style.im_chat_IMModuleTheme_Normal);

    /**
     * Lower values are consulted first when ChatThemeManager sorts its strategies; Normal's 99 has
     * no strategy and serves only as the fallback.
     */
    int priority;
    int styleRes;

    ChatTheme(int priority, int styleRes) {
        this.priority = priority;
        this.styleRes = styleRes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPriority() {
        return priority;
    }

    public int getStyleRes() {
        return styleRes;
    }
}
