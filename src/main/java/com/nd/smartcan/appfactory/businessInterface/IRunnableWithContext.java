package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * A task run after the main process launched (AppFactory.registerTaskAfterMainProcessLaunch).
 */
public interface IRunnableWithContext {

    void call(Context context);
}
