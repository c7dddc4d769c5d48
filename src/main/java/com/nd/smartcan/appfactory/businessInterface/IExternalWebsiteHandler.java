package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * Opens an address outside the app's own pages.
 */
public interface IExternalWebsiteHandler {

    boolean handle(Context context, String url);
}
