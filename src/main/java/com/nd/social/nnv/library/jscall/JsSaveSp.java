package com.nd.social.nnv.library.jscall;

import android.content.Context;

/**
 * The "JsSaveSp" script interface of the web pages, over the app's context.
 */
public class JsSaveSp {
    private final Context mContext;

    public JsSaveSp(Context context) {
        mContext = context;
    }
}
