package com.nd.sdp.android.serviceloader.internal;

import java.util.Collection;

/**
 * Lists the implementation classes of one service interface (the Provider_&lt;interface&gt; classes).
 */
public interface IServiceProvider<T> {
    Collection<Class<? extends T>> provide();
}
