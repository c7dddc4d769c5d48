/*
 * Selects group conversations whose group name, sequencer, full sequencer or chatter URI contains
 * the keyword, and returns them as GroupItems. Case is ignored when checking the group fields.
 * Conversations with a non-numeric chatter URI, agent entities, and anything that is not an
 * IConversation_GRP are skipped, and each group is read from the contact cache. Every group
 * fetched is also stored in a static cache keyed by the numeric URI. Each match is created with
 * MatchResult.START, whatever field the keyword was found in.
 */
package com.nd.module_im.search_v2.filter;

import android.support.v4.util.LongSparseArray;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupSearchFilter implements SearchFilter<GroupItem>{
    /**
     * This cache is shared across instances and threads through a static volatile reference, and
     * in this class entries are only ever put, never removed.
     */
    private static volatile LongSparseArray<Group> groupCache = new LongSparseArray<>();

    public GroupSearchFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<GroupItem> filter(List<IConversation> conversationList,String keyword,boolean compareWithPinyin) {
        List<GroupItem> searchResultBeanList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversationEntyty : conversationList) {
                long chatterURI;
                try{
                    // Parsing filters out non-numeric URIs and also gives the key for groupCache;
                    // for example, "abc" throws and the conversation is skipped.
                    chatterURI = Long.valueOf(conversationEntyty.getChatterURI());
                }catch (Exception e){
                    e.printStackTrace();
                    continue;
                }

                MessageEntity chatterEntity = conversationEntyty.getChatterEntity();
                if (ConversationSearcher.isAgentEntity(chatterEntity)) {
                    //过滤助理群
                } else {

                    if (conversationEntyty instanceof IConversation_GRP) {

                        Group group = null;
                        try {
                            // Blocks for the first cached value and takes its second element; any
                            // failure is printed and leaves group null, so the conversation is
                            // skipped.
                            group = (Group) ((CacheValue) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP)
                                    .get(conversationEntyty.getChatterURI()).toBlocking().first()).second;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(group != null){
                            if( groupCache == null){
                                groupCache = new LongSparseArray<>();
                            }
                            groupCache.put(chatterURI,group);

                            if( matchesGroup(keyword, group, conversationEntyty) ) {
                                searchResultBeanList.add(GroupItem.create(conversationEntyty.getChatterURI(), conversationEntyty.getConversationId(), group.getGroupName(), MatchResult.START));
                            }
                        }
                    }
                }
            }
        }
        return searchResultBeanList;
    }

    /**
     * Uppercases the keyword and the group fields before the contains checks, so the keyword "ab"
     * matches the name "Abc" because "ABC" contains "AB". If no field matches, the chatter URI is
     * checked as it stands against the uppercased keyword.
     */
    private boolean matchesGroup(String keyword, Group group, IConversation conversation) {
        boolean matched = false;
        String keywordLower = ConversationSearcher.normalize(keyword);
        if (group != null) {
            String groupName = ConversationSearcher.normalize(group.getGroupName());
            String sequencer = ConversationSearcher.normalize(group.getSequencer());
            String fullSequencer = ConversationSearcher.normalize(group.getFullSequencer());
            matched = (groupName != null && groupName.contains(keywordLower))
                    || (sequencer != null && sequencer.contains(keywordLower))
                    || (fullSequencer != null && fullSequencer.contains(keywordLower));
        }
        if (!matched && conversation != null) {
            return conversation.getChatterURI().contains(keywordLower);
        } else {
            return matched;
        }
    }
}
