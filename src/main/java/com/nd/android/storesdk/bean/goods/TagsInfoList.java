package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * The tags of a shop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagsInfoList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<GoodsTagInfo> items;

    @JsonProperty("is_end")
    private boolean end;

    public List<GoodsTagInfo> getItems() {
        return items;
    }

    public boolean isEnd() {
        return end;
    }
}
