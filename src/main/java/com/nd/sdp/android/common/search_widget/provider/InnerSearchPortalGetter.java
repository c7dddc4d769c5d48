package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import rx.Observable;

/**
 * The portal of a search page opened from another search page: the search sources passed to it.
 */
public class InnerSearchPortalGetter implements ISearchPortalGetter {

    @Override
    public Observable<SearchPortal> getSearchPortal(Bundle extras) {
        return Observable.just(new SearchPortal(extras.getString("PARAM_SEARCH_PORTAL_CODE"),
                extras.getStringArrayList("PARAM_PASSED_PROVIDER_CODES")));
    }
}
