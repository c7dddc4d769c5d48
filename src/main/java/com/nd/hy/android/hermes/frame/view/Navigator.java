package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity: new Navigator(context).to(Page.class).with(extras).go().
 */
public class Navigator {

    private final Context mContext;
    private final Intent mIntent = new Intent();

    public Navigator(Context context) {
        mContext = context;
    }

    public Navigator to(Class<? extends Activity> page) {
        mIntent.setClass(mContext, page);
        return this;
    }

    public Navigator with(Bundle extras) {
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        return this;
    }

    public void go() {
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }
}
