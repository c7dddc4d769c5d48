package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A variant of a goods item: its attributes, prices in each currency, stock and pictures.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SkuInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private int id;

    @JsonProperty("description")
    private String description;

    @JsonProperty("attributes")
    private ArrayList<AttributeInfo> attributes;

    @JsonProperty("price")
    private ArrayList<PriceInfo> price;

    @JsonProperty("inventory")
    private int inventory;

    @JsonProperty("img_ids")
    private String imgIds;

    @JsonProperty("form_id")
    private String formId;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<AttributeInfo> getAttributes() {
        return attributes;
    }

    public ArrayList<PriceInfo> getPrice() {
        return price;
    }

    public int getInventory() {
        return inventory;
    }

    public String getImgIds() {
        return imgIds;
    }

    public String getFormId() {
        return formId;
    }
}
