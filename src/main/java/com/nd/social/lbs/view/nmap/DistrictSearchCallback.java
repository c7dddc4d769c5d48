/*
 * Callback contract for district lookups: onSuccess receives the matched district items, and
 * onError receives the map service exception.
 */
package com.nd.social.lbs.view.nmap;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;

import java.util.List;

public interface DistrictSearchCallback {
    void onSuccess(List<DistrictItem> districtItems);
    void onError(AMapException exception);
}
