package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An item of a page category: its type (1 web view, 2 redirection, 3 sub page, 4 switch,
 * 5 event), name, target uri, icon and additional JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("item_name")
    private String itemName;

    @JsonProperty("type")
    private int type;

    @JsonProperty("target_uri")
    private String targetUri;

    @JsonProperty("item_icon")
    private String itemIcon;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("version")
    private int version;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getAddition() {
        return addition;
    }

    public int getVersion() {
        return version;
    }
}
