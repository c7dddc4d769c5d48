/*
 * Factory that returns a new SplitChineseWord as the ISplitWord implementation on each call.
 */
package com.nd.android.coresdk.message.db;

import com.nd.sdp.imapp.fix.Hack;

public final class SplitWordHelper {

    private SplitWordHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ISplitWord getSplitWord() {
        return new SplitChineseWord();
    }
}
