/*
 * Carries the two share links of a PK, bound by Jackson from "cmb_link" and "web_link". Both
 * fields have setters, so the object can also be filled by hand.
 */
package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class PkShareLink {
    @JsonProperty("cmb_link")
    private String cmbLink;

    @JsonProperty("web_link")
    private String webLink;

    /**
     * The guarded print never executes, since Boolean.FALSE unboxes to false.
     */
    public PkShareLink() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCmbLink() {
        return cmbLink;
    }

    public void setCmbLink(String cmbLink) {
        this.cmbLink = cmbLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}
