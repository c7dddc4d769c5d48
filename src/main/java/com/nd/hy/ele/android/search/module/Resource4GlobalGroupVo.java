package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the global search's results (a tab): its type, the unit types it holds and their count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource4GlobalGroupVo {
    @JsonProperty("type")
    private String type;
    @JsonProperty("unit_type")
    private ArrayList<String> unitType;

    public Resource4GlobalGroupVo() {
    }

    public Resource4GlobalGroupVo(String type) {
        this.type = type;
    }

    public ArrayList<String> getUnitType() {
        return unitType;
    }

    /** The tab's title: its type's name, as Resource4GlobalVo.getTypeName gives it ("All" for every group). */
    @Override
    public String toString() {
        Resource4GlobalVo vo = new Resource4GlobalVo();
        vo.setType(type);
        return vo.getTypeName();
    }
}
