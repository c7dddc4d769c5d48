/*
 * Registers this player as a component of the host app framework and turns page requests into
 * screens. onInit marks the app context ready and passes the component id from getId() to
 * SdpConfigUtil, both to store it and to set up URLs. goPage reads the page name and parameters
 * from the PageUri and starts one of two activities, passing the activityId parameter along.
 * getPage returns a wrapper only for the test page.
 */
package com.nd.sdp.android.ele.study.plan.player;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.study.plan.player.constant.EleSppConstants;
import com.nd.sdp.android.ele.study.plan.player.utils.SdpConfigUtil;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppBarTransActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppTestActivity;
import com.nd.sdp.android.ele.study.plan.player.view.EleSppTransferActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

public class EleSppComponent extends ComponentBase {
    @Override
    public void onInit() {
        AppContextUtil.setIsReady(true);
        SdpConfigUtil.setComponentId(getId());
        SdpConfigUtil.initUrl(getId());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String viewName = pageUri.getPageName();
        Map<String, String> paramMap = pageUri.getParam();
        // Each comparison calls equals on the constant, so a null page name matches neither
        // branch. Any unmatched name starts nothing. A missing activityId key hands null to the
        // activity.
        if (EleSppConstants.RES_PLAY.equals(viewName)) {
            String activityId = paramMap.get(EleSppConstants.ACTIVITY_ID);
            EleSppTransferActivity.start(context, activityId);
        } else if (EleSppConstants.PLAY_RESOURCE.equals(viewName)) {
            String activityId = paramMap.get(EleSppConstants.ACTIVITY_ID);
            EleSppBarTransActivity.start(context, activityId);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String viewName = pageUri.getPageName();
        PageWrapper pageWrapper = null;

        // Any page name other than "test" returns null, meaning this component offers no wrapper
        // for it.
        if (viewName.equals("test")) {
            pageWrapper = new PageWrapper(EleSppTestActivity.class.getName(), pageUri);
        }

        return pageWrapper;
    }
}
