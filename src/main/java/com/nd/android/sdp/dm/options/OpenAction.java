package com.nd.android.sdp.dm.options;

import android.content.Context;

/**
 * Opens a downloaded file from its notification; created from its class (a public no-argument
 * constructor).
 */
public interface OpenAction {

    void open(Context context, String filePath);
}
