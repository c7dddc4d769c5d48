/*
 * Component entry point that registers the three VIP key-value providers with the data center,
 * relays payment-result events to this component's activities, and maps page names to pages.
 * afterInit both registers the providers and subscribes to the payment event. receiveEvent then
 * forwards that event through BaseActivity.postEvent, reaching activities that called
 * registerEvent with the same name. getPage sends three names to the same native upgrade activity
 * with different style values and sends "vipcenter" to the configured H5 URL.
 */
package com.nd.pbl.vipcomponent.base;

import android.content.Context;
import android.util.Log;

import com.nd.pbl.vipcomponent.base.provider.VipIconProvider;
import com.nd.pbl.vipcomponent.base.provider.VipProvider;
import com.nd.pbl.vipcomponent.base.provider.VipSyncProvider;
import com.nd.pbl.vipcomponent.upgrade.VipUpgradeActivity;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

public class VipComponent extends StarComponent {
    private final String TAG = getClass().getSimpleName();

    /**
     * Returns the instance AppFactory holds under the component name, not a new object.
     */
    public static VipComponent instance() {
        return (VipComponent) AppFactory.instance().getComponent(VipConstant.COMPONENT_NAME);
    }

    public VipComponent() {
        super();
    }

    @Override
    public void afterInit() {
        long start = System.currentTimeMillis();
        super.afterInit();
        // After this the providers can be found in the data center by the names in VipConstant.
        AppFactory.instance().getDataCenter().addKvDataProvider(new VipProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new VipIconProvider());
        AppFactory.instance().getDataCenter().addKvDataProvider(new VipSyncProvider());
        // Subscribing here is what makes receiveEvent get called with payment results.
        registerEvent(VipConstant.EVENT_VIP_PAY_CALLBACK);
        Log.d(TAG, "RuntimeComponent--afterInit:" + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String event,
                                         MapScriptable data) {
        MapScriptable result = null;
        if (event != null) {
            switch (event) {
                case VipConstant.EVENT_VIP_PAY_CALLBACK:
                    // Null data is ignored, and the event is relayed only with no source id or
                    // this component's own id, so payments started by other components are not
                    // forwarded. The result stays null for this event.
                    if (data != null) {
                        Object sourceId = data.get("source_component_id");
                        if (sourceId == null || sourceId.equals(VipConstant.COMPONENT_NAME)) {
                            BaseActivity.postEvent(event, data);
                        }
                    }
                    break;
                default:
                    // Other events go to the base class, and a null event returns null.
                    result = super.receiveEvent(context, event, data);
                    break;
            }
        }
        return result;
    }

    private PageWrapper getH5Page(Context context, String page) {
        PageWrapper pageWrapper = null;
        pageWrapper = AppFactory.instance().getPage(context, new PageUri(page));
        return pageWrapper;
    }

    private PageWrapper getNativePage(String activityName) {
        PageWrapper pageWrapper = null;
        pageWrapper = new PageWrapper(activityName);
        return pageWrapper;
    }


    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        switch (pageUri.getPageName()) {
            // Styles 0, 1 and 2 select open, upgrade and giving mode of the same activity, passed
            // as string parameters.
            case "vipopen":
                pageWrapper = getNativePage(VipUpgradeActivity.class.getName());
                pageWrapper.setParam("property_page_style", String.valueOf(0));
                break;
            case "vipupgrade":
                pageWrapper = getNativePage(VipUpgradeActivity.class.getName());
                pageWrapper.setParam("property_page_style", String.valueOf(1));
                break;
            case "vipgiving":
                pageWrapper = getNativePage(VipUpgradeActivity.class.getName());
                pageWrapper.setParam("property_page_style", String.valueOf(2));
                break;
            case "vipcenter":
                // the H5 page is returned as is, without the uri parameters
                pageWrapper = getH5Page(context, VipEnv.getInstance().getVipCenterUrl());
                return pageWrapper;
            default:
                break;
        }
        // Unknown page names leave pageWrapper null, so null is returned. For native pages the uri
        // parameters are copied into a new map and set on the wrapper.
        if (pageWrapper != null && pageUri.getParam() != null) {
            Map<String, String> map = new HashMap<>();
            map.putAll(pageUri.getParam());
            pageWrapper.setParam(map);
        }
        return pageWrapper;
    }
}
