package com.nd.hy.android.elearning.mystudy.util.policy.base;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * A page of another component that my study opens: the address its callers append an id to
 * (getCmpUri), or the call that opens it with its arguments (the first one appended).
 */
public class MethodProtocol {

    private final String mCmpUri;

    public MethodProtocol(String cmpUri) {
        mCmpUri = cmpUri;
    }

    public String getCmpUri() {
        return mCmpUri;
    }

    public void doAPICall(Object... args) {
        doAPICallWithActivity(AppContextUtils.getContext(), args);
    }

    public void doAPICallWithActivity(Context context, Object... args) {
        if (TextUtils.isEmpty(mCmpUri)) {
            return;
        }
        EleAppFactory.getInstance().goPage(context, args.length == 0 ? mCmpUri : mCmpUri + args[0]);
    }
}
