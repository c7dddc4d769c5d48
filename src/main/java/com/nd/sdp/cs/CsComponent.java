/*
 * App-factory component that sets up the content service client. afterInit reads base URLs and
 * image hosts from this component's service config, registers an event whose handler initializes
 * the content managers, and sets a download host agent. afterInitByAsyn connects the image loader
 * to the content service, initializes Universal Image Loader if no one has, and injects a JS
 * module. onDestroy tears both content managers down. The navigation overrides open no pages.
 */
package com.nd.sdp.cs;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.cs.js.CsTransitionJsInterface;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.CSObjectManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.ICsManagerImpl;
import com.nostra13.universalimageloader.cache.disc.naming.CSMd5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.ext.RedirectKeyGenerator;

public class CsComponent extends ComponentBase {

    private static final String TAG = CsComponent.class.getSimpleName();
    /**
     * Registered in afterInit with the handler name "getOpenTab". That string must keep matching
     * the method name below.
     */
    public final static String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";


    @Override
    public void onInit() {
    }

    @Override
    public void afterInit() {
        // Each log shows milliseconds elapsed since this start, so values are cumulative. For
        // example, 12 then 15 means registration took 3 ms.
        long beginMillis = System.currentTimeMillis();
        setEnv();
        Logger.i(TAG, "afterInit-setEnv()-end=" + (System.currentTimeMillis() - beginMillis));
        AppFactory.instance().registerEvent(getContext(), EVENT_SEND_OPEN_TAB_ACTIVITY, getId(), "getOpenTab", true);
        Logger.i(TAG, "afterInit-registerEvent-end=" + (System.currentTimeMillis() - beginMillis));
        UCManager.getInstance().setCsDownPreHostAgent("cs sdk 注册代理", "${ContentDownBaseUrl}");
        Logger.i(TAG, "afterInit-setCsDownPreHostAgent-end=" + (System.currentTimeMillis() - beginMillis));
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        CsImageLoader.getInstance().setICsManager(new ICsManagerImpl());
        // Skips setup if another component already initialized the shared loader, keeping its
        // existing configuration.
        if (!ImageLoader.getInstance().isInited()) {
            // Priority NORM_PRIORITY - 2 = 3. Memory cache 4*1024*1024 = 4194304 bytes. LIFO loads
            // the most recently requested images first.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new CSMd5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
        registerJsMethod();
    }

    @Override
    public void onDestroy() {
        LogHandler.i(TAG, "--onDestroy--");
        // Both managers are destroyed, matching the two that setEnv configures.
        CsManager.onDestroy();
        CsBaseManager.onDestroy();

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable params) {
        return super.receiveEvent(context, method, params);
    }


    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // No pages are provided, so callers always get null.
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {

    }

    /**
     * Each of the three properties defaults to "". A missing or empty value leaves the existing
     * setting unchanged. A configBean of null skips all three.
     */
    private void setEnv() {

        IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean(getId());
        if (configBean != null) {
            String contentBaseUrl = configBean.getProperty("ContentBaseUrl", "");
            Logger.i(TAG, "contentBaseUrl=" + contentBaseUrl);
            if (!TextUtils.isEmpty(contentBaseUrl)) {
                CsManager.setContentBaseUrl(contentBaseUrl);
                CsBaseManager.setContentBaseUrl(contentBaseUrl);
            }
            String contentDownBaseUrl = configBean.getProperty("ContentDownBaseUrl", "");
            Logger.i(TAG, "contentDownBaseUrl=" + contentDownBaseUrl);
            if (!TextUtils.isEmpty(contentDownBaseUrl)) {
                CsManager.setContentDownBaseUrl(contentDownBaseUrl);
                CsBaseManager.setDownloadBaseUrl(contentDownBaseUrl);
            }
            String contentImageHost = configBean.getProperty("ContentImageHost", "");
            Logger.i(TAG, "contentImageHost=" + contentImageHost);
            if (!TextUtils.isEmpty(contentImageHost)) {
                // The hosts are comma-separated. For example, "h1,h2" registers two hosts under
                // the same key.
                Monet.get(getContext()).setKeyGenerator(RedirectKeyGenerator.create().register("pic_fansway", contentImageHost.split(",")));
            }

        }

    }

    /**
     * Event handler for EVENT_SEND_OPEN_TAB_ACTIVITY. Both arguments are unused, it starts async
     * CsManager setup and CSObjectManager initialization, and it returns null, so the event yields
     * no result.
     */
    public MapScriptable getOpenTab(Context mCurrentContext, MapScriptable mapParams) {
        Logger.i(TAG, "getOpenTab-run");
        CsManager.initializeByAsyn();
        CSObjectManager.initialize();
        return null;
    }

    /**
     * Called from afterInitByAsyn, so the JS interface is available only after async init.
     */
    private void registerJsMethod() {
        AppFactory.instance().injectJsModule(new CsTransitionJsInterface());

    }

}
