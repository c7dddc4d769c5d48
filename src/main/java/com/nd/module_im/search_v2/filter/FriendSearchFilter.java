/*
 * Finds person conversations whose friend or user record matches a keyword and returns them as a
 * sorted list of UserItems. Agent conversations and all non-person entities are skipped. An empty
 * keyword adds every person conversation with sort key COMPLETELY and does no lookups. Otherwise
 * the friend and user caches are read, and SearchMatchUtils scores the friend record first and the
 * user record second. Matches that have a user record get a display name and, when
 * compareWithPinyin is set, organisation details, and then the whole list is sorted.
 */
package com.nd.module_im.search_v2.filter;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FriendSearchFilter implements SearchFilter<UserItem>{

    public FriendSearchFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Here compareWithPinyin decides whether node name, org code and organisation full name are
     * attached; it does not change how the keyword is compared.
     */
    @Override
    public List<UserItem> filter(List<IConversation> conversationList, String keyword, boolean compareWithPinyin) {

        List<UserItem> resultList = new ArrayList<>();

        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation iConversation : conversationList) {
                MessageEntity chatterEntity = iConversation.getChatterEntity();

                if (ConversationSearcher.isAgentEntity(chatterEntity)) {
                    //过滤助理群

                } else if (chatterEntity == MessageEntity.PERSON) {
                    //如果关键字为空
                    if (TextUtils.isEmpty(keyword)) {//所有会话均添加到集合中
                        resultList.add(new UserItem.Builder2(iConversation.getChatterURI())
                                .withSortKey(MatchResult.COMPLETELY).build());
                    } else {//过滤
                        Friend friend = null;
                        IUser iUser = null;
                        // Both cache reads catch and print failures, leaving friend or iUser null,
                        // and these values are then passed to the match helpers unchanged.
                        try {
                            friend = (Friend) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.FRIEND)
                                    .getFromCache(iConversation.getChatterURI());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            iUser = (IUser) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER)
                                    .getFromCache(iConversation.getChatterURI());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The user record is consulted only when the friend record gives NO_MATCH,
                        // so a friend match wins even if the user record would score differently.
                        MatchResult matchResult = SearchMatchUtils.matchFriend(keyword, friend);
                        if (matchResult == MatchResult.NO_MATCH) {
                            matchResult = SearchMatchUtils.matchUser(keyword, iUser);
                        }

                        IOrgTreeAdapter iOrgTreeAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();

                        // A match without a user record is dropped, because the display name and
                        // organisation data all come from iUser.
                        if (matchResult != MatchResult.NO_MATCH && iUser != null) {

                            String displayName = iOrgTreeAdapter.getDisplayName(iUser);

                            // buildResult already fills node name and org code when
                            // compareWithPinyin is true; the setters below write the same values
                            // again, and setDisplayName replaces the null that the builder set.
                            UserItem userItem = buildResult(iConversation, iUser, compareWithPinyin ,matchResult);

                            userItem.setDisplayName( displayName );

                            if(compareWithPinyin) {
                                String nodeNameStr = null;
                                // Only the first node item supplies the node name; with no items
                                // the name stays null.
                                if (iUser.getNodeItems() != null && !iUser.getNodeItems().isEmpty()) {
                                    nodeNameStr = iUser.getNodeItems().get(0).getNodeName();
                                }
                                String orgCode = iUser.getOrgCode();
                                userItem.setNodeName(nodeNameStr);
                                userItem.setOrgCode( orgCode );

                                // The full organisation name is looked up only when
                                // isVOrgAvailable and isSearchUserFromWholeVOrg both hold, using
                                // the user's org_id extra, or 0 if it is absent. Any failure is
                                // printed and the item is still added without that name.
                                try {
                                    if (iOrgTreeAdapter.isVOrgAvailable() && CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                                        String orgName = MapHelper.getStringValueByKey(iOrgTreeAdapter.getOrganization(
                                                MapHelper.getLongValueByKey(iUser.getExInfo(), "org_id", 0L)).getExInfo(), "org_full_name", "");
                                        userItem.setOrgFullName(orgName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            resultList.add(userItem);
                        }
                    }
                }
            }
            // The sort uses UserItem's natural order and runs only when the input had
            // conversations. With an empty keyword every item carries COMPLETELY.
            Collections.sort(resultList);
        }

        return resultList;
    }

    /**
     * Builds the item keyed by the chatter URI, with the conversation id as its title and a null
     * display name. Org code and the first node name are filled only when compareWithNodeName is
     * true and iUser is present.
     */
    private static UserItem buildResult(IConversation conversation, IUser iUser, boolean compareWithNodeName ,
                                                MatchResult matchResult) {

        String nodeNameStr = null;
        String orgCode     = null;

        if (compareWithNodeName && iUser != null ){
            orgCode = iUser.getOrgCode();
            nodeNameStr = (iUser.getNodeItems() != null && !iUser.getNodeItems().isEmpty())
                    ? iUser.getNodeItems().get(0).getNodeName() : null;
        }

        return new UserItem.Builder2(conversation.getChatterURI())
                .withTitle(conversation.getConversationId())
                .withDisplayName(null)
                .withOrgCode(orgCode)
                .withNodeName(nodeNameStr)
                .withSortKey( matchResult )
                .build();
    }
}
