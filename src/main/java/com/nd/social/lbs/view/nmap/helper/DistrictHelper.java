/*
 * Wraps the map service's district search in one static call. It builds a query keyed by the area
 * code, asks for no child districts, optionally requests boundary outlines and starts the search
 * asynchronously. Results come back through the caller's listener, which NMapView uses to frame a
 * district. The shorter overload leaves boundaries off.
 */
package com.nd.social.lbs.view.nmap.helper;

import android.content.Context;

import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.nd.sdp.imapp.fix.Hack;

public class DistrictHelper {

    public DistrictHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 行政区域搜索
     * @param adCode 行政区域(城市、区县等)区域编码
     * @param showBoundary 是否返回边界值
     */
    public static void districtSearch(Context context, String adCode, boolean showBoundary, final DistrictSearch.OnDistrictSearchListener listener) {
        DistrictSearch districtSearch = new DistrictSearch(context);
        DistrictSearchQuery searchQuery = new DistrictSearchQuery();
        // The area code goes in as the search keyword.
        searchQuery.setKeywords(adCode);
        // Only the district itself is returned, not its subdivisions.
        searchQuery.setShowChild(false);
        searchQuery.setShowBoundary(showBoundary);
        districtSearch.setQuery(searchQuery);
        // The wrapper lets callers pass a null listener: the search still runs and its result is
        // dropped.
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (listener != null) {
                    listener.onDistrictSearched(districtResult);
                }
            }
        });
        // Returns at once; the result arrives later through the wrapper listener above.
        districtSearch.searchDistrictAnsy();
    }

    public static void districtSearch(Context context, String adCode, final DistrictSearch.OnDistrictSearchListener listener) {
        districtSearch(context, adCode, false, listener);
    }
}
