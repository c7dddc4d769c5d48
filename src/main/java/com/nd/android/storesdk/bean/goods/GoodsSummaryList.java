package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * One page of goods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsSummaryList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<GoodsSummaryInfo> items;

    @JsonProperty("version_id")
    private String versionID;

    @JsonProperty("is_end")
    private boolean end;

    public List<GoodsSummaryInfo> getItems() {
        return items;
    }

    public String getVersionID() {
        return versionID;
    }

    public boolean isEnd() {
        return end;
    }
}
