/*
 * Wraps the FoShiOrderSummary objects read from the JSON "items" array, alongside whatever
 * BaseListBean carries; getItems returns null when the key is absent and an empty list for an
 * empty array.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FoShiOrderSummaryList extends BaseListBean {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<FoShiOrderSummary> items;

    public FoShiOrderSummaryList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<FoShiOrderSummary> getItems() {
        return items;
    }

    public void setItems(List<FoShiOrderSummary> items) {
        this.items = items;
    }
}
