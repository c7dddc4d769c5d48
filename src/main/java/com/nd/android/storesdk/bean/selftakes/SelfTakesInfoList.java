package com.nd.android.storesdk.bean.selftakes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * Pick-up points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfTakesInfoList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<SelfTakesInfo> items;

    public List<SelfTakesInfo> getItems() {
        return items;
    }
}
