/*
 * Opens an app-factory page for result, carrying the selection settings as string parameters on
 * the configured page URI; the callback hands back the request code and activity so the result
 * returns to the caller.
 */
package com.nd.module_im.group.bean.select;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.group.bean.GroupSelector;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageSelector implements GroupSelector {
    /**
     * String resource id, resolved against the caller's context each time getTitle runs.
     */
    private int titleResId;
    private String pageUri;
    public PageSelector(int titleResId, String pageUri) {
        this.titleResId = titleResId;
        this.pageUri = pageUri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    @Override
    public void startSelect(final Activity activity, final int requestCode, ArrayList<String> changeUris, ArrayList<String> currSelUris, int limitCount, String exceedToast) {
        PageUri uri = new PageUri(pageUri);
        Map<String, String> params = new HashMap<>();
        // The limit is always sent; example: 5 becomes "5".
        params.put("limit", "" + limitCount);
        // Example: URIs a, b, c join to "a,b,c", with a comma after every element but the last; an
        // empty list adds no key, and a null list throws here.
        if (!changeUris.isEmpty()) {
            String val = "";
            int size = changeUris.size();
            for (int i = 0; i < size; i++) {
                val += changeUris.get(i);
                if (i != size - 1) {
                    val += ",";
                }
            }
            params.put("unchangedUris", val);
        }
        // Current selections are joined the same way under their own key.
        if (!currSelUris.isEmpty()) {
            String val = "";
            int size = currSelUris.size();
            for (int i = 0; i < size; i++) {
                val += currSelUris.get(i);
                if (i != size - 1) {
                    val += ",";
                }
            }
            params.put("selectUris", val);
        }
        // TextUtils.isEmpty treats null and empty alike, so either leaves the tip out.
        if (!TextUtils.isEmpty(exceedToast)) {
            params.put("reachLimitTip", exceedToast);
        }

        // Parameters go on the URI before navigation, since goPageForResult receives only the URI
        // and the listener.
        uri.setParam(params);
        AppFactory.instance().goPageForResult(uri, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }
}
