package com.nd.sdp.android.paychannelview.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The payment channels an order may use, as the payment component's provider gives them:
 * {"data": [{"payment_channel", "channel_name", "channel_pic_enable", "channel_pic_disable"}]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayChannelBean {
    @JsonProperty("data")
    private Channel[] channels;

    public Channel[] getChannels() {
        return channels;
    }

    public void setChannels(Channel[] channels) {
        this.channels = channels;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Channel {
        private String payment_channel;
        private String channel_name;
        private String channel_pic_enable;
        private String channel_pic_disable;

        public String getPayment_channel() {
            return payment_channel;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getChannel_pic_enable() {
            return channel_pic_enable;
        }

        public void setChannel_pic_enable(String channel_pic_enable) {
            this.channel_pic_enable = channel_pic_enable;
        }

        public String getChannel_pic_disable() {
            return channel_pic_disable;
        }

        public void setChannel_pic_disable(String channel_pic_disable) {
            this.channel_pic_disable = channel_pic_disable;
        }
    }
}
