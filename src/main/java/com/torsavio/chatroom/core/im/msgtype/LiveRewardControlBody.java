/*
 * Control message body for reward messages; beyond ControlBody it adds only the command constant
 * and a logging no-argument constructor.
 */
package com.torsavio.chatroom.core.im.msgtype;

import android.util.Log;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveRewardControlBody extends ControlBody {
    private static final String TAG ="ChatRewardControlBody";

    /**
     * The cmd value CustomMessageFactory matches to render a reward line.
     */
    public static final String CMD = "REWARD";

    /**
     * IControlBodyCreator中使用
     */
    public LiveRewardControlBody() {
        Log.d(TAG, "onCreate: ");
    }
}
