/*
 * Sets the contract CoreServiceConnection implements: deferred or immediate execution of core
 * actions, plus access to the operator.
 */
package com.nd.sdp.im.imcore.connect;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;

public interface IMCoreOperatorProxy {

    void enqueue(BaseCoreAction action);

    void execute(BaseCoreAction action);

    void clearDelayedActions();

    ICoreLayerOperator getCoreLayerOperator();
}
