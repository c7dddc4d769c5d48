package com.nd.sdp.live.host;

public class SmartLiveConfig {

    /**
     * Also used as the RBAC component name in RbacFactory; keep both identical.
     */
    public final static String COMPONENT_ID = "com.nd.sdp.component.videolive";//组件id

    public static final String CMP = "cmp://" + COMPONENT_ID + "/";

    public static final int pBizResID = 0;//没有配置图标
    //业务名字
    public static final String pBizCode = "im_broadcasts";
    public static final String pBizName = pBizCode;
}
