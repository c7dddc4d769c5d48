/*
 * Carries share settings (an app name, a logo URL and a button label) mapped from the snake_case
 * JSON keys app_name, logo_url and button_name, with unknown keys ignored. Fields stay null when
 * the JSON omits them. Serializable lets a whole instance be written with Java serialization.
 */
package com.nd.sdp.live.core.config.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareBean implements Serializable {
    @JsonProperty("app_name")
    private String app_name;
    @JsonProperty("logo_url")
    private String logo_url;
    @JsonProperty("button_name")
    private String button_name;

    public ShareBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }
}
