/*
 * Holds one page of photos read from JSON: an ArrayList of photos and a total count, with unknown
 * fields ignored during Jackson binding. Until set, total is 0 and items is null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "total",
    "items"
})
public class ResultGetPhotos {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private ArrayList<Photo> items;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ResultGetPhotos() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 
     * @return
     *     The items
     */
    public ArrayList<Photo> getItems() {
        return items;
    }

    /**
     * 
     * @return
     *     The total
     */
    public int getTotal() {
        return total;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(ArrayList<Photo> items) {
        // No copy is made, so edits to the passed list are seen by later getItems calls; null is
        // stored as is.
        this.items = items;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(int total) {
        this.total = total;
    }

}
