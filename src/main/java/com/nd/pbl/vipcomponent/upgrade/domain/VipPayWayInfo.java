/*
 * Maps a pay-way response with Jackson: a coin count, a coin name and an array of per-channel
 * entries read from the JSON key "data". Only coinName has a non-null default. The PayWay strings
 * and the array itself stay null when the JSON leaves them out.
 */
package com.nd.pbl.vipcomponent.upgrade.domain;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VipPayWayInfo {

    /**
     * Defaults to 0 when the key is absent.
     */
    @JsonProperty("coin")
    private int coin;

    /**
     * Starts as "", so getCoinName returns "" rather than null if the response has no coinName.
     */
    @JsonProperty("coinName")
    private String coinName = "";

    /**
     * The field name differs from its JSON key "data". Renaming the annotation would stop Jackson
     * from filling this array.
     */
    @JsonProperty("data")
    private PayWay[] payWays;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    /**
     * Null when "data" was missing or null, so callers must check before iterating.
     */
    @Nullable
    public PayWay[] getPayWays() {
        return payWays;
    }

    public void setPayWays(PayWay[] payWays) {
        this.payWays = payWays;
    }

    /**
     * One payment channel entry with an id, a display name and two picture strings keyed for
     * enabled and disabled. All four fields are null until set.
     */
    public static class PayWay {

        @JsonProperty("payment_channel")
        private String payment_channel;

        @JsonProperty("channel_name")
        private String channel_name;

        @JsonProperty("channel_pic_enable")
        private String channel_pic_enable;

        @JsonProperty("channel_pic_disable")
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
