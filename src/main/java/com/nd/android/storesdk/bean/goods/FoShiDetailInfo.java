package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;

/**
 * A Buddha-shop item with its description, detail text, pictures and order form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FoShiDetailInfo extends GoodsSummaryInfo {

    private static final long serialVersionUID = 1L;

    @JsonProperty("description")
    private String description;

    @JsonProperty("detail")
    private String detail;

    @JsonProperty("images")
    private ArrayList<String> imageList;

    @JsonProperty("form_id")
    private String formId;

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getFormId() {
        return formId;
    }
}
