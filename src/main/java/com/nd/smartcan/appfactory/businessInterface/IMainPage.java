package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

import java.util.Map;

/**
 * Told when the main page is ready.
 */
public interface IMainPage {

    void pageReady(Context context, Map<String, Object> parameters);
}
