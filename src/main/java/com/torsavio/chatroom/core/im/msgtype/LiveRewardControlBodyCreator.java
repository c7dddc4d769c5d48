/*
 * Registers the reward control body through the service loader, mapping the REWARD command to
 * LiveRewardControlBody. @Keep keeps the class from being stripped by code shrinking.
 */
package com.torsavio.chatroom.core.im.msgtype;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * 打赏控制消息的创建器
 */
@Service(IControlBodyCreator.class)
@Keep
public class LiveRewardControlBodyCreator implements IControlBodyCreator {

    @NonNull
    @Override
    public String getControlType() {
        return LiveRewardControlBody.CMD;
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        // The registered class relies on its public no-argument constructor.
        return LiveRewardControlBody.class;
    }
}
