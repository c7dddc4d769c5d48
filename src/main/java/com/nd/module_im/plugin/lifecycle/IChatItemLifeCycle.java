/*
 * Lets a plugin react when a chat item view is bound and when it is recycled, receiving that
 * item's context each time.
 */
package com.nd.module_im.plugin.lifecycle;

import android.support.annotation.Keep;

import com.nd.android.im.extend.interfaces.context.IContext;

/***
 * 会话强化提供接口-ItemView生命周期
 * @param <T>
 */
@Keep
public interface IChatItemLifeCycle<T extends IContext> {

    void onViewRecycled(T context);

    void onItemViewBind(T context);
}
