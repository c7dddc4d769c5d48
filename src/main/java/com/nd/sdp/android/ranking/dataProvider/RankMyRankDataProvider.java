package com.nd.sdp.android.ranking.dataProvider;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.sdp.android.ranking.command.RankingProvidedRankDataCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

/**
 * The ranking data a page asks the ranking server (v0.1) for, by the parameters of its key (e.g.
 * "tab_code=flower"): the answer last had at once, and a new one to the provider's listeners once
 * the server answers.
 */
public class RankMyRankDataProvider extends KvDataProviderBase {

    private static final String MY_RANK_DATA_PROVIDER_NAME = "com.nd.pbl.pblrankinglist";
    private static final String CACHE_PREFIX = "pblrankinglist_v1_";

    @Override
    public void upDate(Map<String, String> data) {
    }

    @Override
    public void upDate(String key, String value) {
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return MY_RANK_DATA_PROVIDER_NAME;
    }

    @Override
    public String getString(final String key) {
        final SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(AppFactory.instance().getApplicationContext());
        new RankingProvidedRankDataCmd().getProvidedRankData(key, new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                pre.edit().putString(CACHE_PREFIX + key, result).apply();
                notifyChange(key, result);
            }
        });
        return pre.getString(CACHE_PREFIX + key, "");
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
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
