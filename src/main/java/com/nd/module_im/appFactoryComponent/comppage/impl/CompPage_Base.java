/*
 * Base for the page handlers. It supplies do-nothing defaults for ICompPage's three navigation
 * calls, so each subclass overrides only the ones its page handles. It also provides helpers that
 * open the page described by getPage and read string resources through the module's global
 * context.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.ICompPage;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * 父类
 */
public abstract class CompPage_Base implements ICompPage {
    public static final String IM_CMP_BASE = "cmp://com.nd.social.im" + "/";

    /**
     * 默认实现，不实现
     */
    @Override
    public void goPage(Context context, PageUri uri) {
    }

    /**
     * 默认实现，不实现
     */
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    /**
     * 默认实现，不实现
     */
    @Override
    public void goPageForResult(PageUri uri, ICallBackListener activityForResult) {
    }

    /**
     * Opens the Activity that getPage gives, the address's parameters as its extras: for a page
     * that is reached by its address (goPage) as well as through the configuration.
     */
    protected void startPage(Context context, PageUri uri) {
        PageWrapper page = getPage(context, uri);
        if (page == null) {
            return;
        }
        // The wrapper's Intent is copied rather than reused, so setting the class and extras here
        // leaves the wrapper's own Intent unchanged.
        Intent intent = page.getIntent() == null ? new Intent() : new Intent(page.getIntent());
        intent.setClassName(context, page.getClassName());
        for (Map.Entry<String, String> param : page.getParam().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not
        // an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected Context getAvaiableContext() {
        return IMGlobalVariable.getContext();
    }

    protected String getString(int resID) {
        return getAvaiableContext().getString(resID);
    }
}
