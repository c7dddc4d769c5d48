/*
 * Caches the wallet currency configuration and answers lookups of a currency's name, unit and
 * prefix by its code. fetchData asks the payment component's key-value provider for the currency
 * config under a fixed JSON key, and the observer stores the returned string through
 * setWallCurrencyConfig. The getters re-read and re-parse that stored string on every call, so
 * they return empty results until a fetch has delivered a value. One shared instance is built when
 * the class loads, so the application context must already be available by then.
 */
package com.nd.android.store.businiss;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nd.android.store.util.SearchRecordStore;
import com.nd.android.store.view.bean.WallCurrencyConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletConfigManager {
    private static final String TAG = WalletConfigManager.class.getName();

    private static WalletConfigManager ourInstance;
    private Context mContext;
    /**
     * JSON key sent to the provider; the static block fills it as
     * {"source_component_id":"com.nd.social.socialshop"}.
     */
    private static String sSCIJsonString = "";

    static {
        // Creating the instance here runs the constructor, and so AppFactory, as soon as the class
        // is first touched.
        ourInstance = new WalletConfigManager();
        JsonObject json = new JsonObject();
        json.addProperty("source_component_id", "com.nd.social.socialshop");
        sSCIJsonString = json
                .toString();
    }


    /**
     * Signals that a fetch has finished, whether or not a non-empty value arrived.
     */
    public interface ConfigStatusCallBack {
        void onWalletConfigLoadComplete();
    }

    public static WalletConfigManager getInstance() {
        return ourInstance;
    }

    private WalletConfigManager() {
        this.mContext = AppFactory.instance().getApplicationContext();
    }


    /**
     * Stores the raw JSON string under "wallcurrencyconfig", which is the key
     * getWallCurrencyConfigList reads.
     */
    public void setWallCurrencyConfig(String wallCurrencyConfig) {
        SearchRecordStore.getInstance(this.mContext).put("wallcurrencyconfig", wallCurrencyConfig);
    }

    /**
     * Returns null when nothing is stored; otherwise parses the stored object and maps its
     * "currencies" array into WallCurrencyConfig items with Gson.
     */
    public List<WallCurrencyConfig> getWallCurrencyConfigList() {
        String wallCurrencyConfig = SearchRecordStore.getInstance(this.mContext).get("wallcurrencyconfig");
        if (TextUtils.isEmpty(wallCurrencyConfig)) {
            return null;
        } else {
            JsonObject currenciesJsonObj = new JsonParser().parse(wallCurrencyConfig).getAsJsonObject();
            // When the stored object has no "currencies" array this is null, and Gson then returns
            // null for the list too.
            JsonArray currencies = currenciesJsonObj.getAsJsonArray("currencies");
            Type listType = new TypeToken<ArrayList<WallCurrencyConfig>>() {
            }.getType();
            return new Gson().fromJson(currencies, listType);
        }
    }

    /**
     * Scans the parsed list and returns the first entry whose code equals wallCode; for codes "A"
     * and "B", getName("B") gives B's name, while an unknown code or no stored config gives "".
     */
    public String getName(String wallCode) {
        List<WallCurrencyConfig> list = getWallCurrencyConfigList();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                WallCurrencyConfig wallCurrencyConfig = (WallCurrencyConfig) iterator.next();
                if (wallCurrencyConfig.getCode().equals(wallCode)) {
                    return wallCurrencyConfig.getName();
                }
            }
        }
        return "";
    }

    /**
     * Same first-match lookup as getName, returning the unit, or "" when nothing matches.
     */
    public String getUnit(String wallCode) {
        List<WallCurrencyConfig> list = getWallCurrencyConfigList();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                WallCurrencyConfig wallCurrencyConfig = (WallCurrencyConfig) iterator.next();
                if (wallCurrencyConfig.getCode().equals(wallCode)) {
                    return wallCurrencyConfig.getUnit();
                }
            }
        }
        return "";
    }

    /**
     * Same first-match lookup as getName, returning the prefix, or "" when nothing matches.
     */
    public String getPrefix(String wallCode) {
        List<WallCurrencyConfig> list = getWallCurrencyConfigList();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                WallCurrencyConfig wallCurrencyConfig = (WallCurrencyConfig) iterator.next();
                if (wallCurrencyConfig.getCode().equals(wallCode)) {
                    return wallCurrencyConfig.getPrefix();
                }
            }
        }
        return "";
    }

    /**
     * Fetch with no one to notify; the result only updates the stored config.
     */
    public void fetchData() {
        initWalletConfig(null);
    }

    public void fetchData(ConfigStatusCallBack callBack) {
        initWalletConfig(callBack);
    }

    /**
     * Registers a one-shot observer, then asks the provider for the value; the observer saves any
     * non-empty result and then notifies the callback.
     */
    private void initWalletConfig(ConfigStatusCallBack callBack) {
        // Held weakly, so a callback that has been garbage-collected before the result arrives is
        // simply not called.
        final WeakReference<ConfigStatusCallBack> callbackRef = new WeakReference<ConfigStatusCallBack>(callBack);
        final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:currency");
        // With no provider registered, nothing is fetched and the callback is never invoked.
        if (provider != null) {
            provider.addObserver(sSCIJsonString, new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase dataBase, String key, String value) {
                    // An empty value keeps the previously stored config rather than erasing it.
                    if (!TextUtils.isEmpty(value)) {
                        WalletConfigManager.getInstance().setWallCurrencyConfig(value);
                    }
                    ConfigStatusCallBack callBack = (ConfigStatusCallBack) callbackRef.get();
                    if (callBack != null) {
                        callBack.onWalletConfigLoadComplete();
                    }
                    // Removing itself after the first change stops repeated fetches from stacking
                    // up observers that would each store the value and notify again.
                    provider.removeObserver(this);
                }
            });
            // The observer is added before this request, so it is already in place when the
            // request runs.
            provider.getString(sSCIJsonString);
        }
    }
}
