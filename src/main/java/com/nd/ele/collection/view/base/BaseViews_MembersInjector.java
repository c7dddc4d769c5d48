package com.nd.ele.collection.view.base;

import com.nd.ele.collection.service.protocol.DataLayer;

/**
 * Sets the injected data layer of the collection page bases (their package-private fields).
 */
public final class BaseViews_MembersInjector {

    public static void inject(BaseFragment fragment, DataLayer dataLayer) {
        fragment.mDataLayer = dataLayer;
    }

    public static void inject(BaseCompatActivity activity, DataLayer dataLayer) {
        activity.mDataLayer = dataLayer;
    }
}
