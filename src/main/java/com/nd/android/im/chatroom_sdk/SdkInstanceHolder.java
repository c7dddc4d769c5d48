package com.nd.android.im.chatroom_sdk;

import com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerOperation.TransportOperation;
import com.nd.android.im.chatroom_sdk.interfaces.ITransportOperation;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Sdk中用到的单例。
 */
public enum SdkInstanceHolder {

    /**
     * A single enum constant gives one shared holder for the whole process.
     */
    INSTANCE;

    /**
     * 网络操作层
     */
    private ITransportOperation mTransportOperation;

    SdkInstanceHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The transport is created lazily and without synchronization, so two threads calling at the
     * same moment may each build one.
     */
    public ITransportOperation getTransportOperation() {
        if (mTransportOperation == null) {
            mTransportOperation = new TransportOperation(AppFactory.instance().getApplicationContext());
        }
        return mTransportOperation;
    }

    public void clear() {
        // Setting this to null makes the next getTransportOperation call create a fresh instance
        // from the application context.
        mTransportOperation = null;
        ChatRoomManagerFactory.INSTANCE.clear();
    }
}
