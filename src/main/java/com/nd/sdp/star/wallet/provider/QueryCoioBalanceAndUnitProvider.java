/*
 * Exposes e-money balance lookups as a key-value data provider. getString parses the key as JSON,
 * reads its payment_channel, starts an asynchronous balance query and at once returns whatever the
 * cache already holds. When the query succeeds, the callback builds a JSON string: the whole item
 * array when there is no channel, otherwise the matching item or a zero-balance default. It stores
 * that string under the channel and the raw key and calls notifyChange for the same keys. Callers
 * therefore get null or an older value from getString and must listen for change notifications to
 * see the fresh result.
 */
package com.nd.sdp.star.wallet.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryEmoneyBalanceResultInfo;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCoioBalanceAndUnitProvider extends KvDataProviderBase {
    public static final String PROVIDERNAME = "com.nd.sdp.component.payment:CurrencyBalance";
    private static final String TAG = "QueryCoioBalanceAndUnitProvider";
    private Context mContext = null;
    /**
     * Shared by getString and the network callback. Keys are channel codes and raw JSON request
     * keys, and values are JSON strings. Nothing is ever removed, so an entry holds the last
     * successful result until a later callback overwrites it.
     */
    private Map<String, String> mMapCache = new HashMap<>();

    public QueryCoioBalanceAndUnitProvider(Context ctx) {
        this.mContext = ctx;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(Map<String, String> map) {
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
        return PROVIDERNAME;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    /**
     * 请求余额并返回缓存中的结果；请求完成后通过 notifyChange 通知新值
     */
    @Override
    public String getString(final String key) {
        String s;
        if (key == null) {
            s = null;
        } else {
            try {
                // optString gives an empty string when payment_channel is absent. For example, the
                // key {"x":1} yields channel "", and the success callback then caches the whole
                // item list under the key only.
                final String channel = new JSONObject(key).optString("payment_channel");
                // A request is sent on every call, even a repeated one for the same key. Its
                // result reaches callers only through notifyChange, never through this method's
                // return value.
                WalletApi.queryEmoneyBalance(new WalletPaymentHttpCallback<ModuleWalletQueryEmoneyBalanceResultInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onHttpSuccess(ModuleWalletQueryEmoneyBalanceResultInfo result) {
                        EmoneyBalanceItem[] items = result.getItems();
                        if (TextUtils.isEmpty(channel)) {
                            Logger.w(TAG, "channel is empty");
                            // With no channel, only the raw key is cached and notified, so the
                            // channel lookup further down never finds an entry for such requests.
                            String strRet = FastJsonUtil.obj2json(items);
                            QueryCoioBalanceAndUnitProvider.this.mMapCache.put(key, strRet);
                            QueryCoioBalanceAndUnitProvider.this.notifyChange(key, strRet);
                        } else {
                            if (items != null && items.length != 0) {
                                boolean bIsNotify = false;
                                int i = 0;
                                // Linear scan for an item whose code equals the channel. The break
                                // means only the first match is cached and notified.
                                while (i < items.length) {
                                    if (!channel.equals(items[i].getCode())) {
                                        i++;
                                        continue;
                                    }
                                    Logger.i(TAG, "normal return");
                                    String strRet = FastJsonUtil.obj2json(items[i]);
                                    // Caching under the channel as well lets a later request with
                                    // a different key but the same channel be answered from the
                                    // channel lookup below.
                                    QueryCoioBalanceAndUnitProvider.this.mMapCache.put(channel, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.mMapCache.put(key, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.notifyChange(channel, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.notifyChange(key, strRet);
                                    bIsNotify = true;
                                    break;
                                }
                                // 没有匹配的渠道时返回默认值
                                if (!bIsNotify) {
                                    Logger.i(TAG, "default return");
                                    // A non-empty item list without the requested channel is
                                    // reported as the zero-balance default rather than as null.
                                    String strRet = QueryCoioBalanceAndUnitProvider.this.getDefaultJsonRet().toString();
                                    QueryCoioBalanceAndUnitProvider.this.mMapCache.put(channel, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.mMapCache.put(key, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.notifyChange(channel, strRet);
                                    QueryCoioBalanceAndUnitProvider.this.notifyChange(key, strRet);
                                }
                                // This return keeps the matched and unmatched cases from falling
                                // through to the empty-list handling below.
                                return;
                            }
                            Logger.w(TAG, "items is null or is empty");
                            String strRet = QueryCoioBalanceAndUnitProvider.this.getDefaultJsonRet().toString();
                            QueryCoioBalanceAndUnitProvider.this.mMapCache.put(channel, strRet);
                            QueryCoioBalanceAndUnitProvider.this.mMapCache.put(key, strRet);
                            QueryCoioBalanceAndUnitProvider.this.notifyChange(channel, strRet);
                            QueryCoioBalanceAndUnitProvider.this.notifyChange(key, strRet);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        // On failure nothing is cached, so any older value stays in the map while
                        // listeners receive null for both keys.
                        QueryCoioBalanceAndUnitProvider.this.notifyChange(channel, null);
                        QueryCoioBalanceAndUnitProvider.this.notifyChange(key, null);
                    }
                });
                // The channel entry takes precedence over the key entry. It exists only after an
                // earlier successful query named a non-empty channel.
                if (mMapCache.containsKey(channel)) {
                    return mMapCache.get(channel);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Reached when no channel entry exists or the key is not valid JSON; in the latter
            // case no request is sent. Returns null until a query for this exact key has
            // succeeded.
            s = mMapCache.containsKey(key) ? mMapCache.get(key) : null;
        }
        return s;
    }

    /**
     * Fallback payload shaped like a balance item: balance "0", empty text fields and is_activity
     * false. A fresh object is built on each call, so callers may change it freely.
     */
    private JSONObject getDefaultJsonRet() {
        JSONObject jsonRet = new JSONObject();
        try {
            jsonRet.put("name", "");
            jsonRet.put("code", "");
            jsonRet.put("type", "");
            jsonRet.put("balance", "0");
            jsonRet.put("prefix", "");
            jsonRet.put("unit", "");
            jsonRet.put("is_activity", false);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonRet;
    }
}
