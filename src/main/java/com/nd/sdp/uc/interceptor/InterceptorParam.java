package com.nd.sdp.uc.interceptor;

import android.content.Context;
import android.os.Bundle;

/**
 * What an interceptor chain carries: the context and a bundle of values.
 */
public class InterceptorParam {
    private Bundle extras = new Bundle();
    private Context context;

    public InterceptorParam with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public InterceptorParam withContext(Context context) {
        this.context = context;
        return this;
    }

    public InterceptorParam withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public InterceptorParam withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Context getContext() {
        return context;
    }
}
