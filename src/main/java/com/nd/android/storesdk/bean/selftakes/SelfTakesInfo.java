package com.nd.android.storesdk.bean.selftakes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A pick-up point of the shop: where it is, who to ask there, a picture of the place, and whether
 * goods can be taken there now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfTakesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("st_id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("address")
    private String address;

    @JsonProperty("contact_name")
    private String contactName;

    @JsonProperty("contact_phone")
    private String contactPhone;

    @JsonProperty("locate_shot")
    private String locateShot;

    @JsonProperty("enabled")
    private boolean enabled;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getLocateShot() {
        return locateShot;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
