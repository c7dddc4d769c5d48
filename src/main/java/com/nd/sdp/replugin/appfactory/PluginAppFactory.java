/*
 * Single shared entry point, held as the one enum constant, that routes plugin calls to the
 * AppFactory singleton. A replaceable IContextFetcher converts contexts: triggerEvent runs the
 * caller's context through fetchHost before firing the event, and fetchPluginContext runs it
 * through fetchPlugin. goPageForResult looks up a component by id and opens a page, handing the
 * request code and activity to it through a callback. setPageFragmentCallback forwards a callback
 * class to BasePageFragment's static setter.
 */
package com.nd.sdp.replugin.appfactory;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.BasePageFragment;
import android.support.v4.app.PageFragmentCallback;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

@Keep
public enum  PluginAppFactory {
    INSTANCE;

    /**
     * The default fetcher returns each context unchanged in both directions, so until
     * setContextFetcher is called the host and plugin contexts are the same object.
     */
    private IContextFetcher mContextFetcher = new IContextFetcher() {

        @Override
        public Context fetchHost(Context context) {
            return context;
        }

        @Override
        public Context fetchPlugin(Context context) {
            return context;
        }
    };

    /**
     * The one enum instance holds this fetcher, so the replacement applies to every later
     * triggerEvent and fetchPluginContext call.
     */
    public void setContextFetcher(IContextFetcher contextFetcher) {
        this.mContextFetcher = contextFetcher;
    }

    /**
     * The event is passed the host context fetched on the line before.
     */
    public void triggerEvent(Context context, String event, MapScriptable param) {
        Context hostContext = mContextFetcher.fetchHost(context);
        AppFactory.instance().getIApfEvent().triggerEvent(hostContext, event, param);
    }

    /**
     * 拉起Page页面，该方法为跳转第三方apf页面，并需要获得回调的数据
     *
     * @param activity     Context，用于启动group的Activity
     * @param componentId  需要跳转的component的id
     * @param requestCode  跳转requestCode
     * @param pageId  跳转的page的id
     */
    public void goPageForResult(final Activity activity, String componentId, final int requestCode, String pageId) {
        ComponentBase component = AppFactory.instance().getComponent(componentId);
        PageUri itemUri = new PageUri(pageId);
        // The listener reports the captured requestCode and activity, so the component can start
        // the page for a result against them.
        component.goPageForResult(itemUri, new ICallBackListener() {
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

    public Context fetchPluginContext(Context context){
        return mContextFetcher.fetchPlugin(context);
    }

    /**
     * 设置PageFragmentCallback
     */
    public void setPageFragmentCallback(Class<? extends PageFragmentCallback> pageFragmentCallback){
        BasePageFragment.setPageFragmentCallbackClass(pageFragmentCallback);
    }
}
