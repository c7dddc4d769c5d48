/*
 * Registers the network status control body through the service loader's @Service annotation,
 * pairing the command string with the body class for IControlBodyCreator lookups. @Keep keeps the
 * class from being stripped by code shrinking.
 */
package com.torsavio.chatroom.core.im.msgtype;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * 主播网络状态控制消息的创建器
 */
@Service(IControlBodyCreator.class)
@Keep
public class LiveNetworkStatusBodyCreator implements IControlBodyCreator {

    private final String TAG = "LiveNetworkStatus";

    public LiveNetworkStatusBodyCreator() {
        Log.d(TAG, "LiveNetworkStatusBodyCreator: ");
    }

    @NonNull
    @Override
    public String getControlType() {
        // This string must equal the CMD that CustomMessageFactory compares against.
        return LiveNetworkStatusBody.CMD;
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        // The body class is registered by type, so it depends on its public no-argument
        // constructor.
        return LiveNetworkStatusBody.class;
    }
}
