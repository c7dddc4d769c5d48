/*
 * Holds one reward setting read from JSON, and ignores unknown keys. The type text is stored as
 * received but read back through getType as the numeric code of the matching Type constant, so
 * callers never see the raw text.
 */
package com.nd.sdp.live.core.config.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class Reward implements Serializable{
    @JsonProperty("order")
    private int order;
    @JsonProperty("status")
    private boolean status;
    @JsonProperty("type")
    private String type;

    public Reward(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Compares each constant's text with the stored value in turn. A stored "gift" returns "3". A
     * null or unrecognised type falls through to an empty string without throwing.
     */
    public String getType() {
        if (Type.flower.getText().equals(type)){
            return String.valueOf(Type.flower.getValue());
        } else if (Type.emoney.getText().equals(type)){
            return String.valueOf(Type.emoney.getValue());
        } else if (Type.gift.getText().equals(type)){
            return String.valueOf(Type.gift.getValue());
        } else{
            return "";
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns the JSON "status" flag, which can also be set through setStatus.
     */
    public boolean isOpen() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Text is the wire name matched in getType, and value is the code that getType returns as a
     * string.
     */
    public static enum Type {
        flower("flower", 1),
        emoney("emoney", 2),
        gift("gift", 3);

        String text;
        int value;

        Type(String text, int value){
            this.text = text;
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }




}
