package com.nd.sdp.android.ndpayment.entity;

/** A pay channel another component registered: its name, how it is reached (EVENT or CMP) and where. */
public class PaymentBean {
    private String channel_name;
    private String type;
    private String uri;
    private String extra;

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
