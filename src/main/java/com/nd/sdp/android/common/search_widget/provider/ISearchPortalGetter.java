package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import rx.Observable;

/**
 * Gets the search portal a search page shows, from the page's intent extras.
 */
public interface ISearchPortalGetter {

    Observable<SearchPortal> getSearchPortal(Bundle extras);
}
