package com.nd.sdp.android.addressmanager;

import android.content.Context;

import com.nd.sdp.android.addressmanager.config.ToConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.IAddressConfig;

/**
 * The receipt address component (address-manage): points the trade service's address SDK at the
 * configured host (address_api_host) and keeps the business (biz.type) the address pages are
 * asked for. The address pages themselves are not in this tree.
 */
public class AddressManageComponent extends ComponentBase {

    private static final String PARAM_BIZ_TYPE = "biz.type";

    @Override
    public void onInit() {
        final String host = getProperty(ToConfig.HOST_KEY, "");
        AddressSdkManager.getInstance().setHost_url(host.endsWith("/") ? host : host + "/");
        AddressSdkManager.getInstance().init(new IAddressConfig() {
            @Override
            public String getAddressUri() {
                return host;
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        readBizType(page);
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        readBizType(page);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        readBizType(pageUri);
    }

    private static void readBizType(PageUri page) {
        if (page != null && page.getParam() != null && page.getParam().get(PARAM_BIZ_TYPE) != null) {
            Constants.setBizTypeVaule(page.getParam().get(PARAM_BIZ_TYPE));
        }
    }
}
