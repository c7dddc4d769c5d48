/*
 * Lets page scripts read a module's single-value service properties as JSON. The config bean is
 * looked up once by moduleId in the constructor and read again on each getServiceConfig call.
 */
package com.nd.social.nnv.library.jscall;

import android.webkit.JavascriptInterface;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 配置文件的js代理
 */
public class JsConfigTools {

    private IConfigBean mConfigBean;

    public JsConfigTools(String moduleId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        mConfigBean = configManager.getServiceBean(moduleId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取服务配置的信息
     * @return 配置的json字符串，无配置时为空串，找不到组件配置时为null
     */
    @JavascriptInterface
    public String getServiceConfig(){
        // null means no bean was found for the module. An empty string means there are no
        // properties, or an IOException occurred while building the JSON.
        if(mConfigBean == null){
            return null;
        }
        try {
            Map<String, String> map = mConfigBean.getAllSingleProperty();
            if (map == null || map.isEmpty()) {
                return "";
            }
            return JsonUtils.map2jsonStr(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
