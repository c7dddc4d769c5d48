/*
 * Gives extension components the Android Context of the screen hosting them.
 */
package com.nd.android.im.extend.interfaces.context;

import android.content.Context;

public interface IContext {
    /**
     * 获取Context
     */
    Context getContext();
}
