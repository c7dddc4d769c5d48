/*
 * Handles H5 menu and webview-observer operations by checking arguments and forwarding to the
 * JsBridgeManager singleton. The menu methods throw IllegalStateException for a blank menu id. The
 * observer methods return false for an empty URL and otherwise return the manager's result.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;

/**
 * H5模块的实现类
 */
public class ApfH5Imp implements IApfH5{

    @SuppressWarnings("unused")
    private final String TAG = "IH5Imp";

    public ApfH5Imp(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //注册WebViewMenu, 如果MeunItem为空，直接返回
    @Override
    public void registerWebViewMenu(IWebViewMenuItem menuItem) {
        // A null item is ignored silently, unlike a blank id, which throws below.
        if(menuItem == null)
            return;
        String menuId = menuItem.getMenuId();
        // The trim means an id of only spaces, such as "  ", counts as blank.
        if(menuId == null || menuId.trim().length() == 0){
            throw new IllegalStateException("注册的菜单id不能为空");
        }
        JsBridgeManager.getInstance().regiesterMenu(menuItem);
    }

    @Override
    public void unRegisterWebViewMenu(String ownerId, String menuId) {
        // Only menuId is checked; ownerId is passed on as given, even if null.
        if(menuId == null || menuId.trim().length() == 0){
            throw new IllegalStateException("取消注册的菜单id不能为空");
        }
        JsBridgeManager.getInstance().unRegiesterMenu(ownerId, menuId);
    }

    /**
     * 注册打开页面的webview观察者
     */
    @Override
    public boolean regiesterWebviewObserver(String strUrl, WebviewObserver wbObserver) {
        // Only the URL is checked here; wbObserver goes to the manager as given.
        if(TextUtils.isEmpty(strUrl))
            return false;
        return JsBridgeManager.getInstance().regiesterWebviewObserver(strUrl, wbObserver);
    }

    /**
     * 取消注册观察者
     */
    @Override
    public boolean unRegiesterWebviewObserver(String strUrl) {
        // An empty URL gives false without calling the manager.
        if(TextUtils.isEmpty(strUrl))
            return false;
        return JsBridgeManager.getInstance().unRegiesterWebviewObserver(strUrl);
    }
}
