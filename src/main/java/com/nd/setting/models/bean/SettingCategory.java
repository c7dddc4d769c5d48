/*
 * A named group of setting items kept in insertion order; assembleSettingPage builds one for each
 * raw category.
 */
package com.nd.setting.models.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

/**
 * 设置项分类
 *
 */
public class SettingCategory {

    /** 分类名称 */
    private String name;
    /**
     * Initialised here so both constructors start with an empty list; getItems hands back this
     * same list, not a copy.
     */
    private List<SettingCategoryItem> items = new LinkedList<SettingCategoryItem>();

    public SettingCategory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SettingCategoryItem> getItems() {
        return items;
    }

    public SettingCategoryItem addItem(SettingCategoryItem newItem) {
        items.add(newItem);
        return newItem;
    }

}
