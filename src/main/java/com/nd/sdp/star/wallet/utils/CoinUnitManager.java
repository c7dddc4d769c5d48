/*
 * Loads currency display data (code, prefix, unit, pic, double flag) from the app's key-value data
 * center on demand, and uses it to fill balance rows that the network response did not cover.
 * While the mBalanceMap cache is empty, updateItemView queues the row in mItemViews and requests
 * the data. Once the cache holds data, updateItemView fills the row straight from it. When the
 * provider reports the value, CoinUnitObserver passes it to setBalanceMapCallback, which parses it
 * into the cache with zero balances, updates every queued row and empties the queue. One shared
 * instance comes from getInstance.
 */
package com.nd.sdp.star.wallet.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.sdk.view.CoinDisplayViewItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinUnitManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile CoinUnitManager mManager;

    private Map<String, EmoneyBalanceItem> mBalanceMap = new ArrayMap<>();
    private List<CoinDisplayViewItem> mItemViews = new ArrayList<>();

    public static CoinUnitManager getInstance() {
        if (mManager == null) {
            synchronized (CoinUnitManager.class) {
                if (mManager == null) {
                    mManager = new CoinUnitManager();
                }
            }
        }
        return mManager;
    }

    public CoinUnitManager() {

    }

    public void setBalanceMap() {
        // The request key is a JSON object with two empty fields. The same string is used to
        // register the observer and to read the value, and the return value of getString is
        // ignored, so the data arrives only through the observer's onChange.
        IKvDataProvider dp = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:currency");
        JSONObject pa = new JSONObject();
        try {
            pa.put("source_component_id", "");
            pa.put("app_product_service_id", "");
            dp.addObserver(pa.toString(), new CoinUnitObserver(CoinUnitManager.getInstance()));
            dp.getString(pa.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateItemView(CoinDisplayViewItem view, String code) {
        // While the cache is empty, every call queues its row and issues another request with a
        // new observer. Once the cache is filled, a code not present in it passes null to
        // updateBalance.
        if (mBalanceMap.size() < 1) {
            mItemViews.add(view);
            setBalanceMap();
        } else {
            view.updateBalance(mBalanceMap.get(code));
        }
    }

    public void setBalanceMapCallback(String value) {
        // A null or empty value leaves the cache and the queue untouched. Each entry needs code,
        // prefix, unit, pic and double; a missing field throws JSONException. The entries parsed
        // before it stay cached, while the queued rows are neither updated nor cleared.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject obj = new JSONObject(value);
                JSONArray array = obj.getJSONArray("currencies");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The second and third constructor arguments are fixed at "0"; only the
                    // display fields come from the configuration.
                    EmoneyBalanceItem item = new EmoneyBalanceItem(jsonObject.getString("code"),
                            "0",
                            "0",
                            jsonObject.getString("prefix"),
                            jsonObject.getString("unit"),
                            jsonObject.getString("pic"),
                            jsonObject.getBoolean("double"));
                    mBalanceMap.put(jsonObject.getString("code"), item);
                }

                for (CoinDisplayViewItem v : mItemViews) {
                    String code = (String) v.getTag(); // 从先前绑定的数据中读取 coinCode
                    v.updateBalance(mBalanceMap.get(code)); // 更新余额
                }
                mItemViews.clear();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static class CoinUnitObserver implements IKvDataObserver {
        /**
         * Holds the manager weakly, so an observer that is still registered with the provider does
         * not keep the manager reachable.
         */
        private WeakReference<CoinUnitManager> mWeakManager;

        public CoinUnitObserver(CoinUnitManager manager) {
            mWeakManager = new WeakReference<CoinUnitManager>(manager);
        }

        /**
         * The observer unregisters itself on a new thread rather than inside the callback, then
         * hands the raw value to the manager.
         */
        @Override
        public void onChange(final KvDataProviderBase base, String key, String value) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    base.removeObserver(CoinUnitObserver.this);
                }
            }).start();

            CoinUnitManager manager = mWeakManager.get();
            manager.setBalanceMapCallback(value);
        }
    }
}
