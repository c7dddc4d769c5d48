/*
 * Reply of the catalog request, holding the total count and the LiveCategory items that Jackson
 * maps from "count" and "items". getCustomItems narrows the list, print logs each name at verbose
 * level, and toJson re-serializes the object with Gson.
 */
package com.nd.sdp.livepush.core.liveinfo.dao.resp;

import android.support.annotation.Keep;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep exempts the class from Android code shrinking, so the reflective JSON mapping can still
 * find it and its fields.
 */
@Keep
public class LiveCategoryRspEntity extends MarsNetEntity{

    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<LiveCategory> items;

    public LiveCategoryRspEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LiveCategory> getItems() {
        return items;
    }

    /**
     * 自定义获取分类列表(只保留 isOpenLevel 为真的分类)
     */
    public List<LiveCategory> getCustomItems(){
        // Returns a new list every time, empty when items is null, so callers never get null, and
        // changing the result leaves items untouched.
        List<LiveCategory> tempList=new ArrayList<>();
        if (items == null) {
            return tempList;
        }
        for (LiveCategory lc:items) {
            if(lc.isOpenLevel()){
                tempList.add(lc);
            }
        }
        return tempList;
    }

    public void setItems(List<LiveCategory> items) {
        this.items = items;
    }

    public void print() {
        if (items != null) {
            for (LiveCategory b : items) {
                Log.v(getClass().getSimpleName(), "--->" + b.getName());
            }
        }
    }

    public String toJson() {
        // Gson names its output by Java field names, and here these equal the Jackson keys, so
        // count and items come out under the same names.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
