/*
 * Handler for the "contact_choose" page, which supports result navigation only. goPageForResult
 * reads optional display parameters from the URI and starts the contact picker through
 * SelectContactManager, using the listener's activity and request code. Without parameters, the
 * defaults are: virtual organisations shown, no title, search box not focused and no confirm
 * event.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * 选择联系人
 */
public class CompPage_ChoseContact extends CompPage_Base {

    /**
     * 是否显示虚拟组织：显示
     */
    public static final String VORG_SHOW = "1";
    /**
     * 是否显示虚拟组织：隐藏
     */
    public static final String VORG_GONE = "0";

    /**
     * 选择联系人页面，是否显示虚拟组织：1：显示，0：隐藏
     */
    public static final String PARAM_SHOW_VORG = "showVOrg";

    /**
     * 页面标题
     */
    private static final String PARAM_TITLE = "title";

    /**
     * 选人页面，是否聚焦搜索框：1：聚焦，其他或不传：不聚焦
     */
    public static final String PARAM_FOCUS_ON_SEARCH = "focusOnSearch";
    /**
     * 选人页面，是否聚焦搜索框：是
     */
    public static final String FOCUS_ON_EARCH = "1";
    /**
     * 确认时触发的事件
     */
    private static final String PARAM_CONFIRM_EVENT = "confirmEvent";
    private static final String PAGE_CONTACT_CHOOSE = "contact_choose";

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
        boolean showVOrg = true;
        String title = null;
        boolean focusOnSearch = false;
        String confirmEvent = null;
        Map<String, String> param = uri.getParam();
        if (param != null && !param.isEmpty()) {
            // Virtual organisations are hidden only for the exact value "0". A value of "1", an
            // empty string or a missing key all leave them shown.
            showVOrg = !VORG_GONE.equals(param.get(PARAM_SHOW_VORG));
            if(param.containsKey(PARAM_TITLE)){
                title = param.get(PARAM_TITLE);
            }
            String focusOnSearchValue = param.get(PARAM_FOCUS_ON_SEARCH);
            // Only the exact string "1" focuses the search box; any other value or a missing key
            // leaves it unfocused.
            if (!TextUtils.isEmpty(focusOnSearchValue) && FOCUS_ON_EARCH.equals(focusOnSearchValue)) {
                focusOnSearch = true;
            }
            confirmEvent = param.get(PARAM_CONFIRM_EVENT);
        }

        SelectContactManager.startSelectContactActivity(listener.getActivityContext(), listener.getRequestCode(), showVOrg, title, focusOnSearch, confirmEvent);
    }
}
