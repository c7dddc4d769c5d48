package com.nd.smartcan.webview.webinterface;

import android.content.Context;
import android.os.Handler;

/**
 * web容器所在的界面：上下文与界面线程的Handler
 */
public abstract class AbsActivity {

    public abstract Context getContext();

    public abstract Handler getHandler();
}
