/*
 * Callback that receives either a list of POI results or an error message.
 */
package com.nd.social.lbs;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface SearchResultListener {
    void onPoiResults(List<PoiItem> items);

    void onSearchError(String error);
}
