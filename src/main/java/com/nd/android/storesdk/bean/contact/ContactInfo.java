package com.nd.android.storesdk.bean.contact;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The shop's contact for the user's questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("contact_phone")
    private String contactPhone;

    @JsonProperty("contact_im")
    private String contactIm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The phone number buyers call. */
    public String getContactPhone() {
        return contactPhone;
    }

    /** The user id buyers chat with. */
    public String getContactIm() {
        return contactIm;
    }
}
