/*
 * Options passed when sending a message: timer, burn, in-order sending and auto-resend flags, all
 * false by default, plus at-user ids, receiver ids and target platforms. The varargs setters
 * return this so calls can be chained. Arrays are cloned on the way in, and the at list on the way
 * out, so callers cannot change stored state through their own arrays.
 */
package com.nd.android.coresdk.message.config;

import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 消息配置，发送消息的时候可以传入此对象作为参考
 */
public class MessageConfig implements Serializable {

    public static final String AT_ALL = "all";

    private boolean timer = false;
    private boolean burn = false;
    private boolean sendInOrder = false;
    private boolean autoResend = false;
    private String[] atUids;
    private String[] receivers;
    private Platform[] platforms;

    public MessageConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null argument leaves the previously stored array unchanged, while a call with no arguments
     * stores an empty array.
     */
    public MessageConfig at(String... atUids) {
        if (atUids != null) {
            this.atUids = atUids.clone();
        }
        return this;
    }

    public MessageConfig supportPlatforms(Platform... platforms) {
        if (platforms != null) {
            this.platforms = platforms.clone();
        }
        return this;
    }

    public MessageConfig receivers(String... receivers) {
        if (receivers != null) {
            this.receivers = receivers.clone();
        }
        return this;
    }

    public String[] getAtUids() {
        // Returns a copy, or null if at was never given a non-null array.
        return atUids != null ? atUids.clone() : null;
    }

    public boolean isTimer() {
        return timer;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setTimer(boolean timer) {
        this.timer = timer;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }

    public boolean isSendInOrder() {
        return sendInOrder;
    }

    public void setSendInOrder(boolean sendInOrder) {
        this.sendInOrder = sendInOrder;
    }

    public boolean isAutoResend() {
        return autoResend;
    }

    public void setAutoResend(boolean autoResend) {
        this.autoResend = autoResend;
    }
}
