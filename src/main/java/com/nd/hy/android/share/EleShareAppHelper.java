package com.nd.hy.android.share;

import android.content.Context;

import com.nd.hy.android.share.request.ShareServiceManager;
import com.nd.hy.android.share.request.depend.EleShareDataModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import retrofit.client.UrlConnectionClient;

/**
 * The share component's settings: the share service's address (ele_share_host) and which share
 * platforms are on (the component's flag_im, flag_weibo, flag_qrcode and flag_more properties);
 * {@link #create} makes the share service's REST interface.
 */
public final class EleShareAppHelper {

    public static final String COMPONENT_ID = "com.nd.sdp.component.elearning-share";

    private static final EleShareAppHelper INSTANCE = new EleShareAppHelper();

    private ProtocolConstant.ENV_TYPE mEnvironment;
    private boolean mShareIm = true;
    private boolean mShareWeibo = true;
    private boolean mShareQrcode = true;
    private boolean mShareMore;

    private EleShareAppHelper() {
    }

    public static EleShareAppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ProtocolConstant.ENV_TYPE environment) {
        init(context, environment, COMPONENT_ID);
    }

    public void init(Context context, ProtocolConstant.ENV_TYPE environment, String configId) {
        mEnvironment = environment;
        ComponentBase component = AppFactory.instance().getComponent(configId == null ? COMPONENT_ID : configId);
        if (component != null) {
            EleShareDataModule.setPlatformUrl(component.getProperty("ele_share_host", ""));
            mShareIm = component.getPropertyBool("flag_im", true);
            mShareWeibo = component.getPropertyBool("flag_weibo", true);
            mShareQrcode = component.getPropertyBool("flag_qrcode", true);
            mShareMore = component.getPropertyBool("flag_more", false);
        }
    }

    public void create(Context context) {
        ShareServiceManager.INSTANCE.init(context, new UrlConnectionClient());
    }

    public void afterInit() {
    }

    public void onDestroy(Context context) {
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public boolean isShareIm() {
        return mShareIm;
    }

    public boolean isShareWeibo() {
        return mShareWeibo;
    }

    public boolean isShareQrcode() {
        return mShareQrcode;
    }

    public void setShareQrcode(boolean shareQrcode) {
        mShareQrcode = shareQrcode;
    }

    public boolean isShareMore() {
        return mShareMore;
    }
}
