package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * A page of a promotion's goods, kept per promotion and user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultPromotionSKU extends BaseModel implements Serializable {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<PromotionSKU> items;
    @JsonIgnore
    private String salesId;
    @JsonIgnore
    private String userId;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PromotionSKU> getItems() {
        return items;
    }

    public void setItems(List<PromotionSKU> items) {
        this.items = items;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
