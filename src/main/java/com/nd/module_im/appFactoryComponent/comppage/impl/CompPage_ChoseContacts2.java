/*
 * Handler for the "chose_person_groups" page. goPageForResult turns the URI's preselected user and
 * group ids into search items. It then opens MultiSelectContactActivityForOtherModule, which
 * searches contacts and groups, passing it the title, cap and virtual-organisation switch from the
 * URI. A group id is preselected only if that group is found among the user's local groups.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.module_im.search_v2.searchtype.GroupSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 选择联系人
 */
public class CompPage_ChoseContacts2 extends CompPage_Base {
    /**
     * 选择联系人页面，是否显示虚拟组织：1：显示，0：隐藏
     */
    public static final String PARAM_SHOW_VORG = "showVOrg";

    /**
     * 是否显示虚拟组织：1：显示，0：隐藏
     */
    public static final String VORG_SHOW = "1";

    /**
     * 是否显示虚拟组织：0：隐藏
     */
    public static final String VORG_GONE = "0";

    /**
     * 页面标题
     */
    private static final String PARAM_TITLE = "title";

    //选人页面，已选用户ID
    private static final String PARAM_SEL_UIDS = "seluids";

    //选人页面，已选群组ID
    private static final String PARAM_SEL_GIDS = "selGids";

    /**
     * 选择联系人页面，最多可以选择人数
     */
    private static final String PARAM_LIMIT_SIZE = "limitSize";

    private static final String PAGE_CONTACTS_CHOOSE = "chose_person_groups";

    @Override
    public String getPageName() {
        return PAGE_CONTACTS_CHOOSE;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
        boolean showVOrg = true;
        String title = null;
        int limit = 0;

        ArrayList<SearchItem> selects = new ArrayList<>();
        Map<String, String> param = uri.getParam();
        // With missing or empty parameters, the picker opens with nothing preselected, no title,
        // no cap (0) and virtual organisations shown.
        if (param != null && !param.isEmpty()) {
            showVOrg = !VORG_GONE.equals(param.get(PARAM_SHOW_VORG));
            title = param.get(PARAM_TITLE);
            // The user key is "seluids" in lower case, unlike "selUids" in CompPage_ChoseContacts.
            // Map lookups are case-sensitive, so callers must match each page's exact spelling.
            String strSelUids = param.get(PARAM_SEL_UIDS);
            String strSelGids = param.get(PARAM_SEL_GIDS);
            if (param.containsKey(PARAM_LIMIT_SIZE)) {
                limit = StringUtils.getInt(param.get(PARAM_LIMIT_SIZE));
            }
            if (!TextUtils.isEmpty(strSelUids)) {
                String[] array = strSelUids.split(",");
                for (String uid : array) {
                    // Each uid must be numeric. Long.parseLong throws on an empty or non-digit
                    // entry, as in "12,,34", and the picker is then not opened.
                    selects.add(UserItem.fromUserId(Long.parseLong(uid)));
                }
            }
            if (!TextUtils.isEmpty(strSelGids)) {
                String[] array = strSelGids.split(",");

                for (String gid : array) {
                    // Groups are looked up in the local group list only. An id with no local group
                    // is skipped rather than failing, so the preselection can hold fewer groups
                    // than selGids lists.
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
                    if (group == null) {
                        continue;
                    }

                    selects.add(GroupItem.create(gid, group.getConvid(), group.getGroupName(), MatchResult.START));
                }
            }
        }

        // Group search is added as an extra source, alongside the contact source that is passed
        // separately to the launcher.
        ArrayList<SearchSource> sources = new ArrayList<>();
        sources.add(new GroupSearchSource(null));

        MultiSelectContactActivityForOtherModule.launchOtherModule(listener.getActivityContext(),

                new ContactSearchSource(null),
                sources, selects, title,
                limit, showVOrg, listener.getRequestCode());
    }

}
