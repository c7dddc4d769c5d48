package com.nd.hy.elearnig.certificate.sdk.view.certificate2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A certificate as it would be issued to the applicant, drawn by the server as html.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCertificateView implements Serializable {

    @JsonProperty("html")
    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
