/*
 * Resolves a group id from the page parameters, confirms the group through the contact cache, and
 * then opens the group member list. The gid, title and focusOnSearch parameters are read first,
 * and gid must be non-empty. The cache lookup decides the outcome: an emitted value opens the
 * list, and an error shows a toast instead.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.activity.GroupMemberShowActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.Group;

import rx.Subscriber;

/**
 * 群成员列表
 */
public class CompPage_GroupMembers extends CompPage_Base{

    /**
     * Page name this component answers to; getPageName returns it so the framework can route to
     * this class.
     */
    private static final String PAGE_GROUP_MEMBERS = "groupmembers";

    private static final String KEY_GID = "gid";

    private static final String KEY_TITLE = "title";

    //是否需要聚焦在搜索框
    private final static String KEY_FOCUS_ON_SEARCH = "focusOnSearch";

    public CompPage_GroupMembers() {
    }

    @Override
    public String getPageName() {
        return PAGE_GROUP_MEMBERS;
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();

        // A missing parameter map only logs and returns without opening any page.
        if(param == null){
            Logger.e("CompPage_ChoseGroups", "param is null");
        }else{
            final String gid = param.get(KEY_GID);

            // An empty or missing gid is rejected here, before any cache work is started.
            if(TextUtils.isEmpty(gid)){
                Logger.e("CompPage_GroupMembers", "gid is empty");
            }else{
                final String title = param.get(KEY_TITLE);
                // Read as a raw string because only the exact value "1" turns search focus on, as
                // checked when the activity starts.
                final String focusOnSearch = param.get(KEY_FOCUS_ON_SEARCH);


                // The cached GROUP entry is fetched only to confirm the group; its value is never
                // read, and any emission is enough to open the page.
                ContactCacheManagerProxy
                        .getInstance()
                        .<Group>getCache(ContactCacheType.GROUP)
                        .get(gid)
                        .subscribe(new Subscriber<CacheValue<Group>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A cache error is shown as the group-not-exist toast, and no page
                                // is opened.
                                ToastUtils.display(context, getString(R.string.im_chat_group_is_not_exist));
                            }

                            @Override
                            public void onNext(CacheValue<Group> groupCacheValue) {
                                // The gid string is converted to a long here, so it is only
                                // validated as non-empty. For example focusOnSearch "1" gives
                                // true, while "true" or a missing key gives false.
                                GroupMemberShowActivity.startActivity(context, StringUtils.getLong(gid), title, "1".equals(focusOnSearch));
                            }
                        });

            }
        }
    }
}
