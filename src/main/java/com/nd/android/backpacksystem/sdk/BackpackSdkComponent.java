/*
 * Registers the backpack SDK as an app-factory component with no pages and empty lifecycle hooks.
 * Its working part is getServerUrl, which reads a property from the service configuration stored
 * under this component's id.
 */
package com.nd.android.backpacksystem.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class BackpackSdkComponent extends ComponentBase
{
    /**
     * Id under which the config manager holds this component's service properties.
     */
    private static String componentId = "com.nd.social.backpack-sdk";

    @Override
    public void onInit()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void goPage(Context context, PageUri uri)
    {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri)
    {
        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callBackListener)
    {

    }

    /**
     * 获取服务地址
     * @param key
     * @return
     */
    static public String getServerUrl( String key ){
        String url = null;
        // Yields null for an empty key, a missing config manager, no service bean for the id, or a
        // property that is not set.
        if( !TextUtils.isEmpty( key ) ){
            IConfigManager mgr = AppFactory.instance().getConfigManager();
            if (null != mgr) {
                IConfigBean ib = mgr.getServiceBean( componentId );
                if( ib != null ){
                    url = ib.getProperty( key, null);
                }
            }
        }
        return url;
    }

}
