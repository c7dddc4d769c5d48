/*
 * Extra task data that Jackson binds from JSON, carrying only the flower_count value; other keys
 * are ignored.
 */
package com.nd.module_birthdaywishes.model.surprise.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurpriseTaskExtra {
    /**
     * Kept as a string, so a missing key leaves it null rather than 0.
     */
    @JsonProperty("flower_count")
    private String flower_count;

    public BirthdayWishesSurpriseTaskExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getFlower_count() {
        return flower_count;
    }

    public void setFlower_count(String flower_count) {
        this.flower_count = flower_count;
    }
}
