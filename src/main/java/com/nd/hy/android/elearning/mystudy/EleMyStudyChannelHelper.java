/*
 * Adapts the my-study module to the IELComponent channel interface, so a host can embed its pages
 * as fragments or open them by page URI. Lifecycle calls are forwarded: channel init hands the
 * component to EleMyStudyComponent's lazy init, after-init registers events through
 * EleMyStudyAppHelper, and dispatched events go to its receiveEvent. Page routing writes the
 * "policy" parameter into the static ModuleCallFactory.POLICY before opening an activity, so that
 * choice is global state shared with the rest of the module.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.mystudy.util.ActivityUtils;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.view.EleMyStudyActivity;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineFragment;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchActivity;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class EleMyStudyChannelHelper implements IELComponent {

    @Override
    public void onInitChannel(Context context, ComponentBase component) {
        EleMyStudyComponent.initLazy(component);
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase component) {
        EleMyStudyAppHelper.register(component);
    }

    @Override
    public void onDestroyChannel() {
        EleMyStudyAppHelper.componentDestory();
    }

    @Override
    public void dispatchChannelEvent(Context context, String method, MapScriptable value) {
        EleMyStudyAppHelper.receiveEvent(context, method, value);
    }

    /**
     * Sets the mutual-component policy on every call, even when no fragment comes back. Only
     * "emylearn" yields the my-study fragment; any other value gives null.
     */
    @Override
    public Fragment getChannelFragment(String properties) {
        ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        if (properties.contentEquals("emylearn")) {
            return EleStudyMineFragment.newInstance(false);
        }
        return null;
    }

    /**
     * Returns true only when a target was recognised. A "location" page with channel=emylearn
     * opens the main my-study activity, and an "emylearn" page is routed by its type parameter.
     * Example: type=learned opens the completed list and returns true, while an empty or unknown
     * type returns false after the policy has already been set.
     */
    @Override
    public boolean goPage(Context context, PageUri pageuri) {
        boolean result = false;
        if (pageuri.getPageName().contentEquals("location")) {
            if (pageuri.getParam().get("channel").contentEquals("emylearn")) {
                paramesRead(pageuri);
                EleMyStudyActivity.start(context, true);
                result = true;
            }
        } else if (pageuri.getPageName().contentEquals("emylearn")) {
            paramesRead(pageuri);
            String type = pageuri.getParam().get("type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "learning":
                        EleMyStudyLearningActivity.start(context);  // 进行学习
                        result = true;
                        break;
                    case "learned":
                        EleMyStudyCompletedActivity.start(context); // 完成学习
                        result = true;
                        break;
                    case "myqa":
                        // 我的问答
                        ActivityUtils.toStartQaActivity(context);
                        result = true;
                        break;
                    case "download":
                        // 我的下载
                        String cmpUri = ModuleCallFactory.getMyStudyFacade().getDownloadManager().getCmpUri();
                        if (!TextUtils.isEmpty(cmpUri)) {
                            EleAppFactory.getInstance().goPage(context, cmpUri);
                        }
                        result = true;
                        break;
                    case "search":
                        // 搜索
                        EleKeywordSearchActivity.start(context);
                        result = true;
                        break;
                }
            }
        }

        return result;
    }


    /**
     * Applies the policy only for a location URI with channel emylearn; the wrapper stays null in
     * every case, so no page is supplied through this route.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageuri) {
        PageWrapper wrapper = null;
        if (pageuri.getPageName().contentEquals("location")) {
            if (pageuri.getParam().get("channel").contentEquals("emylearn")) {
                paramesRead(pageuri);
            }
        }
        return wrapper;
    }

    /**
     * Logs the URI, then URL-decodes the policy parameter. "mutual" in any letter case selects
     * MUTUAL_CMP; anything else, including a missing value, selects PUB_CMP.
     */
    private void paramesRead(PageUri pageuri) {
        Ln.d("pageUri:[" + pageuri + "]");
        String policy = pageuri.getParamHaveURLDecoder("policy");
        if ("mutual".equalsIgnoreCase(policy)) {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        } else {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.PUB_CMP;
        }
    }

    /**
     * params picks the study-centre fragment for "default" or the my-study fragment for
     * "oldStudy", ignoring case. pageId is not read, and other values return null.
     */
    @Override
    public Fragment getChannelPage(String pageId, String params) {
        if ("default".equalsIgnoreCase(params)) {
            return EleStudyCenterFragment.newInstance(false, true);
        } else if ("oldStudy".equalsIgnoreCase(params)) {
            return EleStudyMineFragment.newInstance(false);
        }
        return null;
    }

    @Override
    public EleComponentInfo getComponentInfo() {
        return new EleComponentInfo("mystudy2");
    }
}
