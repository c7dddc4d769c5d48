/*
 * Holds one page of surprise senders as Jackson reads it from a JSON reply: the "total" count and
 * the "items" list of sender records. Keys the class does not map are skipped instead of failing
 * the read. Either field stays at its default, 0 or null, when its key is absent.
 */
package com.nd.module_birthdaywishes.model.results;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseSender;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetSurpriseSenders {
    @JsonProperty("total")
    private int total;
    /**
     * contentAs makes Jackson build each array element as a sender record rather than as a generic
     * map.
     */
    @JsonDeserialize(contentAs = BirthdayWishesSurpriseSender.class)
    @JsonProperty("items")
    private List<BirthdayWishesSurpriseSender> items;

    public ResultGetSurpriseSenders() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<BirthdayWishesSurpriseSender> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<BirthdayWishesSurpriseSender> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
