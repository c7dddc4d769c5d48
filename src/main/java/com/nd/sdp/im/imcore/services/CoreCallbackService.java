/*
 * Contract for adding and removing ICommonCallback listeners; both methods are marked deprecated.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.imcore.callback.ICommonCallback;

public interface CoreCallbackService {
    @Deprecated
    <T extends ICommonCallback> void addCallback(T callback);

    @Deprecated
    <T extends ICommonCallback> void removeCallback(T callback);
}
