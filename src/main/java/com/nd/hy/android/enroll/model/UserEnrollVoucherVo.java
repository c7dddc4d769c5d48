package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 电子凭证: a user's enrolment voucher.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnrollVoucherVo implements Serializable {

    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
