/*
 * Matches the user's friends against a query locally. Profiles are first taken from the contact
 * cache, and those missing there are fetched in one blocking call. Each friend is then matched on
 * its friend data, and on its profile only if that fails. Matches become UserItems, with the
 * organization's full name added when whole-organization search is on, and the list is sorted.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.NonNull;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSearchProvider implements SearchProvider<UserItem> {

    @Override
    public List<UserItem> search(String query, int offset, int limit) {
        // offset and limit are ignored and the whole friend list is matched; a null list yields
        // null, which the presenter's non-empty filter drops.
        List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();

        return friends != null ? matchFriends(query, friends) : null;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @NonNull
    public List<UserItem> matchFriends(String query, List<Friend> friends) {
        // Lowercased once, so matchFriend and matchUser both get the same text.
        query = query.toLowerCase();

        List<UserItem> result = new ArrayList<>();

        Map<String, IUser> friendsMap = new HashMap<>();
        //现根据本地缓存获取用户信息
        List<String> noExistUid = new ArrayList<>();
        // Splits friends into cache hits, keyed by user id, and ids that still need fetching.
        for (Friend friend : friends) {
            String userId = friend.getUserId();
            IUser o = (IUser) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER).getFromCache(userId);
            if (o != null) {
                friendsMap.put(userId, o);
            } else {
                noExistUid.add(userId);
            }
        }
        //获取本地缓存中没有的用户信息
        try {
            // Blocks on the first emission for all missing ids. If it fails, the error is logged
            // and those friends simply have no profile.
            List<CacheValue> searchResults = (List) ContactCacheManagerProxy.getInstance().getContacts(ContactCacheType.USER, noExistUid.toArray(new String[0]))
                    .toBlocking().first();
            if (searchResults != null) {
                for (CacheValue value : searchResults) {
                    IUser o = (IUser) value.second;
                    friendsMap.put(o.getUid() + "", o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //将查找到的联系人和关系链整合，过滤条件
        for (Friend friend : friends) {
            long uid = 0;
            try {
                // A friend whose user id is not a valid long is skipped.
                uid = Long.valueOf(friend.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            //先判定关系链上的名称
            MatchResult matchResult = SearchMatchUtils.matchFriend(query, friend);
            //命中后直接使用，否则查找用户信息
            //todo 这里名称命中，用户最新信息没有，是否影响结果展示
            IUser userInfo = friendsMap.get(String.valueOf(uid));
            //没有命中，进一步查看联系人
            if (matchResult == MatchResult.NO_MATCH) {
                // The profile is tried only when the friend data gave no match.
                matchResult = SearchMatchUtils.matchUser(query, userInfo);
            }

            // A friend without a profile is dropped even when its friend data matched, since the
            // item is built from the profile.
            if (matchResult == MatchResult.NO_MATCH || userInfo == null) {
                continue;
            }

            String org_name = "";
            if (userInfo != null) {
                try {
                    // The organization name is looked up only when both flags hold. org_id
                    // defaults to 0, and any failure leaves the name empty.
                    if (OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable() && CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                        long organizationId = MapHelper.getLongValueByKey(userInfo.getExInfo(), "org_id", 0L);
                        //该人员所属组织的全称
                        org_name = MapHelper.getStringValueByKey(OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                                .getOrganization(organizationId).getExInfo(), "org_full_name", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //二次查找得到结果
            final UserItem searchItem = UserItem.fromUser(userInfo, matchResult);
            searchItem.setOrgFullName(org_name);
            result.add(searchItem);


        }

        // Sorted by UserItem's natural ordering.
        Collections.sort(result);

        return result;
    }
}
