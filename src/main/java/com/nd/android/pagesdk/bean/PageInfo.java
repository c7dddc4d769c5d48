package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the page service (mypage): its title and its categories of items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("page_title")
    private String pageTitle;

    @JsonProperty("description")
    private String description;

    @JsonProperty("locale")
    private String locale;

    @JsonProperty("create_at")
    private long createAt;

    @JsonProperty("update_at")
    private long updateAt;

    @JsonProperty("categories")
    private List<PageCategory> categories = new ArrayList<>();

    public String getPageTitle() {
        return pageTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getLocale() {
        return locale;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public List<PageCategory> getCategories() {
        return categories;
    }
}
