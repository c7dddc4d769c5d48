/*
 * Serves as the component's entry point for the host app, as a lazily created singleton. The first
 * onInit call with a non-null component stores it, installs the data-layer config with a base URL
 * resolved from the component id and environment, initializes EleCollectionConfig, and creates the
 * app helper. The mHasInit flag turns later onInit calls into no-ops, while afterInit fills in the
 * component only if onInit never stored one. goPage and getPage map page names taken from incoming
 * page URIs to native screens, and onDestroy tears down the app helper that init created.
 */
package com.nd.ele.collection.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.ele.collection.service.config.CollectionDataConfig;
import com.nd.ele.collection.util.EleCollectionUitl;
import com.nd.ele.collection.view.my.MyCollectionListActivity;
import com.nd.ele.collection.view.sample.SampleContainerActivity;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CollectionPlatformHelper implements CollectionPlatform {

    /**
     * Created on the first getInstance call under the class lock; the null check outside the lock
     * skips locking once the instance exists.
     */
    private static CollectionPlatformHelper mInstance;
    private ComponentBase mComponent;
    /**
     * Set only after every init step has run, so an onInit that returned early on a null component
     * can be retried later.
     */
    private boolean mHasInit;

    public static CollectionPlatform getInstance() {
        if (mInstance == null) {
            synchronized (CollectionPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new CollectionPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public synchronized void onInit(ComponentBase componentBase) {
        if (mHasInit) {
            return;
        }

        if (componentBase == null) {
            Ln.e("componentBase is null.");
            return;
        }

        mComponent = componentBase;
        ProtocolConstant.ENV_TYPE envType = componentBase.getEnvironment();
        Context context = componentBase.getContext();

        CollectionDataConfig config = new CollectionDataConfig.Builder()
                .setBaseUrl(SdpPropertyHelper.getBaseUrl(componentBase.getId(), envType)) //设置baseUrl
                .build();
        CollectionDataConfig.setInstance(config);

        EleCollectionConfig.getInstance().init(mComponent);

        CollectionAppHelper.getInstance().create(context);

        mHasInit = true;
    }

    @Override
    public void afterInit(ComponentBase componentBase) {
        if (mComponent == null) {
            mComponent = componentBase;
        }
    }

    @Override
    public void onDestroy() {
        CollectionAppHelper.getInstance().destroy();
    }

    @Override
    public void receiveEvent(Context context, String methodName, MapScriptable param) {

    }

    /**
     * 根据页面名称跳转原生页面，未识别的页面返回 false
     */
    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        boolean result = false;
        if (null == pageUri) {
            Ln.e("pageUri is null.");
            return false;
        }

        Ln.d("pageUrl: " + pageUri.getPageUrl());
        String pageName = pageUri.getPageName();

        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        // Only two names are recognized: collection_list opens the native list screen and
        // social_collection_list goes through the utility; any other name returns false.
        if (pageName.equals("collection_list")) {
            MyCollectionListActivity.launch(context);
            result = true;
        } else if (pageName.equals("social_collection_list")) {
            EleCollectionUitl.goCollectionsActivity(context);
            result = true;
        }

        return result;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // The constant is the receiver of equals, so a null page name yields null instead of
        // throwing.
        if ("sample_collection_test".equals(pageUri.getPageName())) {
            return new PageWrapper(SampleContainerActivity.class.getName());
        } else {
            return null;
        }
    }
}
