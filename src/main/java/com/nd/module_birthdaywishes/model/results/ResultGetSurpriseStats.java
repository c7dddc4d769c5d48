/*
 * Wraps the "items" array of a JSON reply as a list of per-type surprise statistics, skipping any
 * keys not mapped here.
 */
package com.nd.module_birthdaywishes.model.results;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseStats;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetSurpriseStats {
    /**
     * Each array element is bound as a stats record. The list is null, not empty, when the reply
     * has no "items" key.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = BirthdayWishesSurpriseStats.class)
    private List<BirthdayWishesSurpriseStats> items;

    public ResultGetSurpriseStats() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<BirthdayWishesSurpriseStats> getItems() {
        return items;
    }

    public void setItems(List<BirthdayWishesSurpriseStats> items) {
        this.items = items;
    }
}
