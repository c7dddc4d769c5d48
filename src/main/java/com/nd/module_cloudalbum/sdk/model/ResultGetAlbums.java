/*
 * Holds one page of albums read from JSON: the album list and a total count, with unknown fields
 * ignored during Jackson binding. Until the setters run, total is 0 and items is null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "total",
    "items"
})
public class ResultGetAlbums {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<Album> items;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ResultGetAlbums() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 
     * @return
     *     The items
     */
    public List<Album> getItems() {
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
    public void setItems(List<Album> items) {
    	// Copies the given list into a new ArrayList, so later changes to the caller's list do not
    	// reach this object. The argument must not be null, because addAll throws
    	// NullPointerException on null.
    	List<Album> l = new ArrayList<Album>();
    	l.clear();
    	l.addAll(items);
        this.items = l;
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
