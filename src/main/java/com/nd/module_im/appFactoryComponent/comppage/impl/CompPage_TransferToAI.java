/*
 * Hands off to the custom-service component's AI assistant. goPage first checks that the component
 * is available and shows a toast if it is not. It then requires a non-empty "appkey" parameter and
 * navigates to that component's init page with the key appended. A missing map or key only logs a
 * warning and opens nothing.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 转接ai智能助手
 */
public class CompPage_TransferToAI extends CompPage_Base {

    private static final String PAGE_TransferToAI = "AIIntelligentLearningAssistant";
    public static final String KEY_APP_KEY = "appkey";

    public CompPage_TransferToAI() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_TransferToAI;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The availability check runs before any parameter is read, so an unavailable component
        // always produces the toast, even when the parameters are also missing.
        if (!IMComConfig.isComponentAvailable("com.nd.sdp.component.imcustomservice")) {
            ToastUtils.display(context, getString(R.string.im_chat_custom_service_not_available));
            return;
        }

        Map<String, String> param = pageUri.getParam();

        if (param == null) {
            Logger.w("imComponent", "params is null");
            return;
        }

        String appKey = param.get(KEY_APP_KEY);

        if (TextUtils.isEmpty(appKey)) {
            Logger.w("imComponent", "AIIntelligentLearningAssistant appKey is null");
            return;
        }

        String uri = "cmp://com.nd.sdp.component.imcustomservice/init?app_key=" + appKey;
        AppFactory.instance().goPage(context, uri);
    }
}
