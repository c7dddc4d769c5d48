package com.nd.hy.android.elearning.h5container.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.elearning.h5container.activity.CommonWebActiviry;
import com.nd.hy.android.elearning.h5container.activity.H5ContainerTestActivity;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.nio.charset.Charset;

/**
 * Entry point of the H5 container component: routes its pages to their activities.
 * Page "commonweb" takes "name" (the title), "url" (Base64 of the address) and "customtype"
 * ("viewsave" offers saving the page as an image).
 */
public class H5ContainerLaunchUtil {

    private static final String TAG = "H5ContainerLaunchUtil";

    public static final String KEY_H5_CONTAINER_CHANNEL_NAME = "eh5container";
    public static final String PAGE_NAME_COMMON_WEB = "commonweb";
    public static final String PAGE_NAME_TEST = "test";

    private static ComponentBase sComponentBase;

    public static synchronized void onInit(Context context, ComponentBase componentBase, boolean isFromChannel) {
        sComponentBase = componentBase;
    }

    public static void afterInit(Context context, ComponentBase componentBase) {
    }

    /**
     * The container answers no event.
     */
    public static void receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
    }

    public static boolean goPage(Context context, PageUri pageUri) {
        if (!PAGE_NAME_COMMON_WEB.equals(pageUri.getPageName())) {
            return false;
        }
        Intent intent = new Intent(context, CommonWebActiviry.class);
        intent.putExtra("name", pageUri.getParamHaveURLDecoder("name"));
        // Base64 has no "%": a value holding one came URL-encoded and is decoded first, while the
        // raw Base64 that the component's own callers pass keeps its "+" as it is.
        String url = pageUri.getParam().get("url");
        intent.putExtra("url", decodeUrl(url != null && url.contains("%") ? pageUri.getParamHaveURLDecoder("url") : url));
        intent.putExtra("customtype", pageUri.getParamHaveURLDecoder("customtype"));
        context.startActivity(intent);
        return true;
    }

    /**
     * The address travels Base64-encoded so that its own query survives in the page's; a
     * malformed value opens no address.
     */
    static String decodeUrl(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "url is not Base64: " + encoded);
            return null;
        }
    }

    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase componentBase) {
        PageWrapper pageWrapper = null;
        if (PAGE_NAME_TEST.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(H5ContainerTestActivity.class.getName(), pageUri);
            pageWrapper.setIntent(new Intent());
        }
        return pageWrapper;
    }

    public static void destroy() {
        sComponentBase = null;
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object componentHost, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(componentHost, callback, KEY_H5_CONTAINER_CHANNEL_NAME);
    }
}
