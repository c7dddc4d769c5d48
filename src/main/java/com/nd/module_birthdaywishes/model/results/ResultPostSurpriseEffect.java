/*
 * Extends the surprise effect model with two more strings read from a JSON reply,
 * "bless_effect_status" and "sender_id". Jackson fills the inherited fields and these together,
 * skipping unknown keys.
 */
package com.nd.module_birthdaywishes.model.results;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_birthdaywishes.model.surprise.effect.BirthdayWishesSurpriseEffect;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostSurpriseEffect extends BirthdayWishesSurpriseEffect {
    /**
     * Kept as the raw string the server sends; no value is checked or mapped to a constant here,
     * and it is null when absent.
     */
    @JsonProperty("bless_effect_status")
    private String bless_effect_status;
    @JsonProperty("sender_id")
    private String sender_id;

    public ResultPostSurpriseEffect() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBless_effect_status() {
        return bless_effect_status;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setBless_effect_status(String bless_effect_status) {
        this.bless_effect_status = bless_effect_status;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
