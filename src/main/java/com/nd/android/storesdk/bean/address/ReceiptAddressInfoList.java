package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import java.util.List;

/**
 * One page of the user's receipt addresses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptAddressInfoList extends BaseListBean {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<ReceiptAddressInfo> items;

    public List<ReceiptAddressInfo> getItems() {
        return items;
    }
}
