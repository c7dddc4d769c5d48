/*
 * Control message body for the anchor network status command; setParam stores the JSON both as the
 * encoded form and as the base class content.
 */
package com.torsavio.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveNetworkStatusBody extends ControlBody {


    /**
     * Also compared by CustomMessageFactory against a parsed message's cmd.
     */
    public static final String CMD = "LIVE_ANCHOR_NETWORK_STATUS";

    private String json;

    /**
     * IControlBodyCreator中使用
     */
    public LiveNetworkStatusBody() {
    }

    public void setParam(String json) {
        this.json = json;
        mContent = json;
    }

    @Override
    public String encode() {
        // Returns null until setParam has been called.
        return json;
    }
}
