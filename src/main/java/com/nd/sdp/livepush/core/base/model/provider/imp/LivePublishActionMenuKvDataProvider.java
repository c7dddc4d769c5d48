/*
 * Key-value provider registered under cmpId + ".provider_inject_menu" that answers a single filter
 * string. Its string lookup returns the empty JSON array text "[]" for every key, and the numeric
 * lookups return null. Both update methods do nothing, so callers reading through this provider
 * get an empty item list.
 */
package com.nd.sdp.livepush.core.base.model.provider.imp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 取得通过其他组件注入的发起直播时添加ActionMenu的能力
 */
public final class LivePublishActionMenuKvDataProvider extends VideoPushKvDataProvider {
    /**
     * The only entry in the list that getProviderFilter builds, which is new on each call.
     */
    private final String filter = "com.nd.sdp.component.videolive.GetLivePublishActionMenuItem";

    public LivePublishActionMenuKvDataProvider(Context cxt, String cmpId) {
        super(cxt, cmpId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getProviderSimpleName() {
        return ".provider_inject_menu";
    }

    @Override
    public void upDate(Map<String, String> args) {

    }

    @Override
    public void upDate(String appkey, String value) {

    }

    @Override
    public List<String> getProviderFilter() {
        List<String> filters = new ArrayList<>();
        filters.add(filter);
        return filters;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {
        // A fresh empty JSONArray serialises to "[]", so the key argument has no effect on the
        // result.
        JSONArray jobArray = new JSONArray();
        return jobArray.toString();
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }
}
