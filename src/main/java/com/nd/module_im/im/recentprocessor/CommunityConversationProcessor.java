/*
 * Replaces community group chats in the displayed recent list with one community entry, but only
 * when CompPage_ChatList reports community as enabled. The processor caches the current user URI
 * and the group list from GroupUtil.getDepartGroups across calls, and reloads the groups when the
 * URI changes. isCommunityConversation matches conversations against those groups by conversation
 * ID. process removes the matches and appends one entry from createCommunityGroup.
 */
package com.nd.module_im.im.recentprocessor;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 社区会话处理器
 */

public class CommunityConversationProcessor implements IRecentConversationListProcessorService {

    private String currentUri;
    private List<Group> communityGroups;

    public CommunityConversationProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> datas) {
        if(CompPage_ChatList.isCommunityEnabled()) {
            List<IRecentConversation> list = datas.second;
            List<IRecentConversation> communityList = new ArrayList<>();

            // On the first call currentUri is null, so this check fails and the cache is filled;
            // after a user switch the stale groups are dropped.
            if (!IMGlobalVariable.getCurrentUri().equals(currentUri)) {
                //用户切换后清空数据
                communityGroups = null;
                currentUri = IMGlobalVariable.getCurrentUri();
            }

            // If loading throws, communityGroups stays null, no conversation matches, and loading
            // is tried again on the next call.
            if (communityGroups == null) {
                try {
                    communityGroups = GroupUtil.getDepartGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (IRecentConversation conversation : list) {
                IConversation exhibitionConversation = conversation.getConversation();
                if (exhibitionConversation == null) {
                    continue;
                }
                if (isCommunityConversation(exhibitionConversation)) {
                    communityList.add(conversation);
                }
            }
            list.removeAll(communityList);
            // The community entry is appended whenever the feature is enabled, even when no
            // conversation matched.
            list.add(new RecentConversationFactory().createCommunityGroup());
        }
    }

    private boolean isCommunityConversation(IConversation conversation) {
        // Only GROUP-type conversations can match, and nothing matches while the group list is not
        // loaded.
        if (conversation.getEntityGroupTypeValue() != EntityGroupType.GROUP.getValue() || communityGroups == null) {
            return false;
        }

        for (Group group : communityGroups) {
            // A group with an empty convid can never match, so it is logged and skipped.
            if (TextUtils.isEmpty(group.getConvid())) {
                Logger.w("CommunityConversationProcessorService", "group convId is empty group id is " + group.getGid() + " " + group.getGroupName());
                continue;
            }

            if (group.getConvid().equals(conversation.getConversationId())) {
                return true;
            }
        }
        return false;
    }
}
