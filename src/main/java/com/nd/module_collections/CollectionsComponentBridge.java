package com.nd.module_collections;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏组件的 *_sync_new 事件：在调用方的线程里收藏、删除、按来源查询，结果写回调用方传入的参数（result、fav_id、
 * total、items、error），与同名的同步事件给出的一样
 */
class CollectionsComponentBridge {
    private final List<String> mFilters = new ArrayList<>();

    /** 这个桥处理的事件来源（包名） */
    void addFilter(String[] filters) {
        mFilters.addAll(Arrays.asList(filters));
    }

    private static Context context() {
        return AppFactory.instance().getApplicationContext();
    }

    void addFavorite(MapScriptable params) {
        Favorite favorite = null;
        try {
            favorite = params.containsKey("message") ? FavoriteOperator.addFavoriteUsingJson(params)
                    : FavoriteOperator.addFavorite(params);
        } catch (Exception e) {
            params.put("error", e.getMessage());
        }
        params.put("result", favorite != null);
        if (favorite != null) {
            params.put("fav_id", Long.valueOf(favorite.getFavId()));
        }
    }

    void deleteFavorite(MapScriptable params) {
        params.putAll(CollectionsComponent.deleteCollectionEvent(context(), params));
    }

    void batchGetCollection(MapScriptable params) {
        params.putAll(CollectionsComponent.batchGetCollection(context(), params));
    }

    void onDestroy() {
        mFilters.clear();
    }
}
