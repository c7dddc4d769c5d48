package com.nd.android.sdp.dm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.android.sdp.dm.options.OpenAction;

/**
 * Opens a finished download from its notification with the open action its options named.
 */
public class OpenActionReceiver extends BroadcastReceiver {

    static final String EXTRA_ACTION = "open_action";
    static final String EXTRA_PATH = "file_path";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            OpenAction action = (OpenAction) Class.forName(intent.getStringExtra(EXTRA_ACTION)).newInstance();
            action.open(context, intent.getStringExtra(EXTRA_PATH));
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            Log.w("OpenActionReceiver", "the download's open action can't be created", e);
        }
    }
}
