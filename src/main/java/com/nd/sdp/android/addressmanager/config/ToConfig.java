/*
 * Constants for the address manager component's entry point: the component class's fully qualified
 * name, module and method names, an error mark, two string keys and the toolbar layout resource.
 */
package com.nd.sdp.android.addressmanager.config;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.addressmanager.AddressManageComponent;

/**
 * 调用入口的各种配置
 */
public class ToConfig {
    public static final String COMPONENT_URL = AddressManageComponent.class.getName();
    public static final String MODULE_NAME = "addressmanager-component";
    public static final String METHOD_NAME = "MyAddress";
    public static final String ERROR_MARK = "addressmanager";
    public static final String HOST_KEY = "address_api_host";
    public static final String NOTICE_ID_KEY = "notice_id";
    // 设置toolbar 
    public static final int TITLE_BAR_ID = R.layout.common_toolbar ;
}
