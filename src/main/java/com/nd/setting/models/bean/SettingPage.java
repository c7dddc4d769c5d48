package com.nd.setting.models.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings page: its name and texts, and its categories of items in order.
 */
public class SettingPage {

    private String name;
    private String title;
    private String description;
    private String locale;
    private long createdAt;
    private long updatedAt;
    private final List<SettingCategory> categories = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<SettingCategory> getCategories() {
        return categories;
    }

    /**
     * @return the category added
     */
    public SettingCategory addCategory(SettingCategory category) {
        categories.add(category);
        return category;
    }

    /**
     * @return a new category without a name, added last
     */
    public SettingCategory addEmptyCategory() {
        return addCategory(new SettingCategory());
    }

    /**
     * @return the last category, a new empty one when there is none
     */
    public SettingCategory lastCategory() {
        if (categories.isEmpty()) {
            return addEmptyCategory();
        }
        return categories.get(categories.size() - 1);
    }
}
