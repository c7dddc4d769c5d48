package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The query of the global search: the keyword, the page, the unit types of the group picked and the extra conditions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource4GlobalQueryVo {
    @JsonProperty("page")
    private int page;
    @JsonProperty("size")
    private int size;
    @JsonProperty("keyword")
    private String keyword;
    @JsonProperty("unit_types")
    private List<String> unitTypes;
    @JsonProperty("query_extra")
    private QueryExtra queryExtra;

    public Resource4GlobalQueryVo(int page, String keyword, int size) {
        this.page = page;
        this.keyword = keyword;
        this.size = size;
    }

    public void setUnitTypes(List<String> unitTypes) {
        this.unitTypes = unitTypes;
    }

    public void setQueryExtra(QueryExtra queryExtra) {
        this.queryExtra = queryExtra;
    }
}
