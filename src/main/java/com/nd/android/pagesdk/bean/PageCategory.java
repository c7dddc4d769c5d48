package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of a page, holding its items in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("category_name")
    private String categoryName;

    @JsonProperty("items")
    private List<PageCategoryItem> itemInfos = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public List<PageCategoryItem> getItemInfos() {
        return itemInfos;
    }
}
