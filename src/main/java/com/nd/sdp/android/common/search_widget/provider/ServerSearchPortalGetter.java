package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import java.util.List;

import rx.Observable;

/**
 * The portal of an application's search page: the portal code and its configured search sources
 * (the portal service's own settings, hints and recommendations, are not rebuilt: the portal has
 * none).
 */
public class ServerSearchPortalGetter implements ISearchPortalGetter {

    @Override
    public Observable<SearchPortal> getSearchPortal(Bundle extras) {
        String portalCode = extras.getString("PARAM_SEARCH_PORTAL_CODE");
        List<String> providerCodes = extras.getStringArrayList("PARAM_DEFAULT_PROVIDER_CODES");
        return Observable.just(new SearchPortal(portalCode, providerCodes));
    }
}
