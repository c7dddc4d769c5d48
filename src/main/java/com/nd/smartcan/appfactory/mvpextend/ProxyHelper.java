/*
 * Builds java.lang.reflect proxies that forward interface calls, by method name and parameter
 * types, to an object that need not implement the interface, and resolves page extensions for
 * views and presenters. The singleton loads a map of page URLs to extension page URLs from the
 * preset configuration and inverts it into mHostMap. getRealViewClassName follows the forward map
 * to pick the view class an extending component supplies. createPresenterProxy finds the host page
 * through the inverse map or a key-value provider, gets a presenter from that page's component,
 * checks its version against the view and wraps it in a proxy.
 */
package com.nd.smartcan.appfactory.mvpextend;

import android.support.annotation.UiThread;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ExtendComponentBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProxyHelper {

    private static final String TAG = "ProxyHelper";

    private static volatile  ProxyHelper sInstance = null;

    /**
     * Keys are page URLs without the seq parameter; values are extension page URLs whose plugin
     * names the extending component.
     */
    private Map<String,String> mExtUriMap = null;
    /**
     * Inverse of mExtUriMap; it stays null unless mExtUriMap has an entry, and when two keys share
     * a value the one iterated last wins.
     */
    private Map<String,String> mHostMap = null;

    private ProxyHelper(){
        mExtUriMap = Json2JavaUtil.presetExtension2Map(
            AppFactory.instance().getJsonFactory());

        initHostMap();
    }


    public static ProxyHelper instance(){
        if(null == sInstance){
            synchronized (ProxyHelper.class){
                if(null == sInstance){
                    sInstance = new ProxyHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The returned proxy implements only service and forwards each call to realObject's public
     * method of the same signature.
     */
    @UiThread
    public <T> T createViewProxy(Object realObject,Class<T> service){
        return (T)Proxy.newProxyInstance(service.getClassLoader(),
            new Class<?>[]{service},
            new MyInvocationHandler(realObject));
    }
    /**
     * hostPageUrl stays null when the provider is absent, and the value is passed on unchanged
     * either way.
     */
    @UiThread
    public <T> T createPresenterProxy(String providerName,String dataKey,
        IBaseView view,Class<T> service){
        String hostPageUrl = null;
        IKvDataProvider kvDataProvider = AppFactory.instance()
            .getDataCenter().getKvProvider(providerName);
        if (kvDataProvider != null) {
            hostPageUrl = kvDataProvider.getString(dataKey);
        }
        return createPresenterProxy(hostPageUrl, view, service);
    }

    @UiThread
    public <T> T createPresenterProxy(PageUri pageUrl,IBaseView view,
        Class<T> service){
        // mHostMap is null when no extensions are configured. In that case, or if the page is not
        // an extension, the host URL is null.
        String hostPageUrl = mHostMap == null ? null : mHostMap.get(pageUrl.getPageUrl());
        return createPresenterProxy(hostPageUrl, view, service);
    }

    /**
     * Resolves the component from the plugin part of the host URL and asks it for the presenter of
     * that page, bound to the given view.
     */
    @UiThread
    private <T> T createPresenterProxy(String hostPageUrl,IBaseView view,
        Class<T> service){

        IBasePresenter hostPresenter = AppFactory.instance().getComponent(
            ProtocolUtils.parsePlugin(hostPageUrl)).getPresenterByPage(hostPageUrl,view);
        if (hostPresenter == null) {
            throw new RuntimeException("failed to create host presenter ");
        }

        // Presenter and view must carry the same version: a presenter at 2 with a view at 1 throws
        // "Version mis-match. Presenter-ver:2 View-ver:1".
        if (hostPresenter.getVersion() != view.getVersion()) {
            throw new RuntimeException("Version mis-match. Presenter-ver:" +
                hostPresenter.getVersion() + " View-ver:" + view.getVersion());
        }
        T proxyPresenter = (T)Proxy.newProxyInstance(service.getClassLoader(),
            new Class<?>[]{service},
            new MyInvocationHandler(hostPresenter));
        return proxyPresenter;
    }


    class MyInvocationHandler implements InvocationHandler{

        private Object mRealObject;

        public MyInvocationHandler(Object realObject){
            mRealObject = realObject;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            String methodName = method.getName();
            Object result = null;
            // Object methods such as hashCode and toString run on the handler itself, not on the
            // real object, and two proxies are equal only if they share one handler.
            if(method.getDeclaringClass() == Object.class){
                if ("equals".equals(methodName)) {
                    result = args[0] != null && Proxy.isProxyClass(args[0].getClass())
                        && Proxy.getInvocationHandler(args[0]) == this;
                } else {
                    result = method.invoke(this,args);
                }
            }else {
                // getMethod sees only public methods, inherited ones included, of the real
                // object's runtime class; if there is no match, NoSuchMethodException propagates
                // to the caller.
                Method hostMethod = mRealObject.getClass().getMethod(methodName,
                    method.getParameterTypes());
                try {
                    result = hostMethod.invoke(mRealObject,args);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets callers see the exception the real method threw rather than
                    // the reflection wrapper.
                    throw e.getCause();
                }
            }

            return result;
        }
    }


    public void onDestroy(){

    }

    /**
     * Returns defaultViewName unless the page is valid, an extension is configured, its component
     * is an ExtendComponentBase and that component names a non-empty real view.
     */
    public String getRealViewClassName(PageUri pageUri,String defaultViewName){
        if (pageUri != null) {
            if (!pageUri.isValid()) {
                Logger.i(TAG,"getRealViewClassName: pageUri is invalid");
            }else {
                // The lookup ignores the seq parameter, so one page with different seq values
                // resolves to the same extension.
                String srcUrl = pageUri.getUrlWithOutSeqParam();
                String desUrl = mExtUriMap.get(srcUrl);
                if (desUrl == null) {
                    Logger.i(TAG,"getRealViewClassName: extension is not configed. Use default:" + defaultViewName);
                }else {
                    PageUri desPage = new PageUri(desUrl);
                    String desComId = desPage.getPlugin();
                    ComponentBase componentBase = AppFactory.instance().getComponent(desComId);
                    if (!(componentBase instanceof ExtendComponentBase)) {
                        Logger.w(TAG,"getRealViewClassName: Something error!!! component should be type-extend. component:" + desComId);
                    }else{
                        ExtendComponentBase desComponent = (ExtendComponentBase) componentBase;
                        String realViewName = desComponent.getRealView(desUrl);
                        if (StringUtils.isEmpty(realViewName)) {
                            Logger.i(TAG,"getRealViewClassName: find no ext prop with pageurl:" + desUrl);
                        }else {
                            defaultViewName = realViewName;
                        }
                    }
                }
            }
        }
        return defaultViewName;
    }

    /**
     * Runs once from the constructor, after mExtUriMap is loaded.
     */
    private void initHostMap(){
        if (mExtUriMap != null) {
            Set<String> hostSet = mExtUriMap.keySet();
            for (String host : hostSet) {
                if (mHostMap == null) {
                    mHostMap = new HashMap<>();
                }
                mHostMap.put(mExtUriMap.get(host), host);
            }
        }
    }

}
