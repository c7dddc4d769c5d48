package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.ServiceConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods item with its description, detail text and pictures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsDetailInfo extends GoodsSummaryInfo {

    private static final long serialVersionUID = 1L;

    @JsonProperty("description")
    private String description;

    @JsonProperty("detail")
    private String detail;

    @JsonProperty("images")
    private ArrayList<String> imageList;

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    @JsonProperty("pickup_type")
    private int pickupType;

    @JsonProperty("selftakes_ids")
    private List<String> selftakesIdList;

    @JsonProperty("giftable")
    private boolean giftable;

    /** 0 delivered, 1 taken at a pick-up point, 2 either. */
    public int getPickupType() {
        return pickupType;
    }

    /** The pick-up points it may be taken at. */
    public List<String> getSelftakesIdList() {
        return selftakesIdList;
    }

    /** Whether it may be bought as a gift to another user. */
    public boolean isGiftable() {
        return giftable;
    }

    /** A virtual goods is not delivered. */
    public boolean isVirtual() {
        return ServiceConstants.getGoodsType(getType()) == ServiceConstants.GOODS_TYPE.VIRTUAL;
    }
}
