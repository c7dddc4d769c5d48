package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * One page of the global search's results, with their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultResource4GlobalVo {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<Resource4GlobalVo> items;

    public int getTotal() {
        return total;
    }

    public List<Resource4GlobalVo> getItems() {
        return items;
    }
}
