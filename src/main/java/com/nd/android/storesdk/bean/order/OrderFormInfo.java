package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order form the buyer fills in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderFormInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("type")
    private int type;

    @JsonProperty("fields")
    private ArrayList<OrderFormField> fields;

    @JsonProperty("img_ids")
    private String img_ids;

    public int getType() {
        return type;
    }

    public ArrayList<OrderFormField> getFields() {
        return fields;
    }

    public String getImg_ids() {
        return img_ids;
    }
}
