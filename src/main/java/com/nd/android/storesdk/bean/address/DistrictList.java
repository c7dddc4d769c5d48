package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * The districts under one parent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<DistrictInfo> items;

    public List<DistrictInfo> getItems() {
        return items;
    }
}
