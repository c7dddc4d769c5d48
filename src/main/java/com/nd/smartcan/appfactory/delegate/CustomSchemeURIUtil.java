/*
 * Extracts a target page from an Activity launched by a custom-scheme VIEW link. getSchemeUri
 * accepts only URIs whose scheme is getScheme(packageName), whose host is the package name and
 * whose path is "/localpath". It resolves the _maf_next_page value through AppFactory's route map
 * and accepts it only as a "cmp" route that IApfPage reports valid. Callers must tell three
 * outcomes apart: "" means no scheme launch or no target, null means a link that failed a check,
 * and any other string is the resolved page URL.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * Custom Scheme URI 工具类
 *
 */
public final class CustomSchemeURIUtil {

    public CustomSchemeURIUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String MAF_NEXT_PATH = "_maf_next_page";
    public static final String PATH = "/localpath";
    private static final String DEFAULT_VALID_PATH = "";
    private static final String TAG = "CustomSchemeURIUtil";
    private static final String UTF_8 = "utf-8";


    public static String addNextPage(String url,String nextPage){
        return url;
    }

    public static String getNextPage(String url) {
        return DEFAULT_VALID_PATH;

    }

    /**
     * 判断是否Scheme跳转URI，如果不是，返回空
     * 如果是，返回有效URI
     *
     * @param activity Activity
     * @return Scheme URI
     */
    public static String getSchemeUri(Activity activity) {

        if (activity == null) {
            Logger.w(TAG, "isValidSchemeUri param activity is null!");
            return DEFAULT_VALID_PATH;
        }

        Intent intent = activity.getIntent();
        // A missing intent, or any action other than VIEW, is treated as an ordinary launch and
        // returns "".
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return DEFAULT_VALID_PATH;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            Logger.w(TAG, "action view,but uri is null!");
            return null;
        }

        String packageName = activity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is empty!");
            return null;
        }

        String scheme = uri.getScheme();
        Logger.d(TAG, "scheme:" + scheme);

        if (!TextUtils.equals(scheme, getScheme(packageName))) {
            Logger.w(TAG, "scheme is not match!");
            return null;
        }

        String host = uri.getHost();
        Logger.d(TAG, "host:" + host);

        if (!TextUtils.equals(host, packageName)) {
            Logger.w(TAG, "host is not package name!");
            return null;
        }

        if (!TextUtils.equals(uri.getPath(), PATH)) {
            Logger.w(TAG, "path is not match!");
            return null;
        }

        String nextPath = uri.getQueryParameter(MAF_NEXT_PATH);
        // A missing or blank next page is a valid link without a target, so it returns "" rather
        // than null.
        if (nextPath == null || TextUtils.isEmpty(nextPath.trim())) {
            return DEFAULT_VALID_PATH;
        }
        // The value is decoded once more after getQueryParameter, and an empty result is rejected
        // with null.
        nextPath = Uri.decode(nextPath);
        if(TextUtils.isEmpty(nextPath)){
            Logger.d(TAG,"_maf_next_page is not encoded");
            return null;
        }

        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();

        PageUri routeUri = ProtocolUtils.goPageRoute(
                nextPath, routeMap);
        // Only routes whose protocol is "cmp" pass, and only if IApfPage then reports the page as
        // valid.
        if(routeUri == null || !TextUtils.equals(routeUri.getProtocol(),"cmp")){
            Logger.w(TAG, "_maf_next_page shoule be cmp,react,plugin!");
            return null;
        }

        if(!AppFactory.instance().getIApfPage().isValidPageUrl(routeUri)){
            Logger.w(TAG,"_maf_next_page can not be found!");
            return null;
        }

        String finalUrl = routeUri.getPageUrl();

        return finalUrl;


    }

    /**
     * 根据 packageName 生成Scheme
     *
     * @param packageName packageName
     * @return scheme
     */
    public static String getScheme(String packageName) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is empty!");
            return sb.toString();
        }

        // Keeps only ASCII letters and digits, in order, so "com.nd_app" becomes "comndapp". All
        // other characters are dropped, including non-ASCII letters, and an empty or null name
        // gives "".
        for (int i = 0; i < packageName.length(); i++) {
            char c = packageName.charAt(i);
            if ((c >= '0' && c <= '9')
                    || (c >= 'a' && c <= 'z')
                    || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
