/*
 * Builds the search windows and holds the click actions they run. Each create method pairs a
 * search source with a nested ClickAction class, and the source instantiates that class by
 * reflection on every click. For that reason each action has a public no-argument constructor. The
 * actions open a chat in one of two ways. If the view's context is a ChatLauncher.Launcher, they
 * pass it the extras of an intent from ActivityUtil.getChatIntent together with a chat fragment
 * class. Otherwise they fall back to ActivityUtil.goChatActivity or startActivity.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.bean.ChatLauncher;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.callback.ItemClickListener;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SearchSourceFactory {
    public SearchSourceFactory() {
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The contacts window has friends and organisation users, and a click opens a one-to-one chat
     * through PersonClickAction.
     */
    public static SearchSource<UserItem> createPersonSource() {
        return new ContactSearchSource(PersonClickAction.class);
    }

    /**
     * The group window opens a group chat through GroupClickAction.
     */
    public static SearchSource<GroupItem> createGroupSource() {
        return new GroupSearchSource(GroupClickAction.class);
    }

    public static SearchSource<MessageItem> createAgentSource() {
        return new AgentSearchSource(AgentClickAction.class);
    }

    /**
     * Reuses the contact window but keeps only the friends section and returns an empty list from
     * search, so a keyword query gets no results from this source.
     */
    public static SearchSource<UserItem> createRecentSource() {
        return new ContactSearchSource(PersonClickAction.class) {
            {
                // Never runs; only keeps a reference to the hotfix Hack class.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ArrayList<SearchProvider<UserItem>> getSections() {
                ArrayList<SearchProvider<UserItem>> defaultSections = new ArrayList<>();
                defaultSections.add(new FriendSearchProvider());
                return defaultSections;
            }

            @Override
            public List<UserItem> search(Context context, String query, boolean isPinyin) {
                return new ArrayList<>();
            }
        };
    }

    /**
     * The public-account window opens a ChatFragment_Psp chat through PspClickAction.
     */
    public static SearchSource<PublicNumberItem> createPspSource() {
        return new PspSearchSource(PspClickAction.class);
    }

    public static class PersonClickAction implements ItemClickListener<UserItem> {

        public PersonClickAction() {
            // Never runs; only keeps a reference to the hotfix Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view, UserItem item, Bundle params) {
            launchPersonChat(view, item, params);
        }

        /**
         * If the host can launch fragments itself, the chat opens as a ChatFragment_P2P using only
         * the intent's extras. Otherwise goChatActivity is called with the user id converted to a
         * String and false as the last argument, where the group action passes true.
         */
        public void launchPersonChat(View view, UserItem userItem, Bundle params) {
            if (view.getContext() instanceof ChatLauncher.Launcher) {
                Intent intent = ActivityUtil.getChatIntent(view.getContext(), userItem.getUserId(), null, userItem.getDisplayName2(),
                        ChatFragment_P2P.class);
                ((ChatLauncher.Launcher) view.getContext()).launch(view.getContext(), intent.getExtras(), ChatFragment_P2P.class);
            } else {
                ActivityUtil.goChatActivity(view.getContext(), String.valueOf(userItem.getUserId()), null, userItem.getDisplayName2(), false);
            }
        }
    }

    public static class GroupClickAction implements ItemClickListener<GroupItem> {

        public GroupClickAction() {
            // Never runs; only keeps a reference to the hotfix Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view, GroupItem item, Bundle params) {
            launchGroupChat(view, item, params);
        }

        /**
         * ActivityUtil.getGroupChatFragmentClass picks the fragment class from the group id. The
         * same class is used both to build the intent and to launch it, so the two stay
         * consistent.
         */
        public void launchGroupChat(View view, GroupItem groupItem, Bundle params) {
            if (view.getContext() instanceof ChatLauncher.Launcher) {
                Class chatFragmentClass = ActivityUtil.getGroupChatFragmentClass(groupItem.getGroupId());
                Intent intent = ActivityUtil.getChatIntent(view.getContext(), groupItem.getGroupId(), groupItem.getGroupName(), groupItem.getSummary(),
                        chatFragmentClass);
                ((ChatLauncher.Launcher) view.getContext()).launch(view.getContext(), intent.getExtras(), chatFragmentClass);
            } else {
                // With no launcher host, goChatActivity gets the same group id, name and summary,
                // with true as the last argument.
                ActivityUtil.goChatActivity(view.getContext(), groupItem.getGroupId(), groupItem.getGroupName(), groupItem.getSummary(), true);
            }
        }
    }

    public static class AgentClickAction implements ItemClickListener<MessageItem> {

        public AgentClickAction() {
            // Never runs; only keeps a reference to the hotfix Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view, MessageItem item, Bundle params) {
            launchAgentChat(view, item, params);
        }

        /**
         * A null item is ignored. Unlike the person and group actions, this one builds the intent
         * before checking the host, and starts that intent directly as an activity when the
         * context is not a launcher.
         */
        public void launchAgentChat(View view, MessageItem agentItem, Bundle params) {
            if (agentItem != null) {
                Intent intent;
                Class chatFragmentClass;
                // One hard-coded entity id opens ChatFragment_FileAssistant, and every other agent
                // opens ChatFragment_System. Because equals is called on getEntityId, the entity
                // id must not be null.
                if (agentItem.getEntityId().equals("281474976720003")) {
                    chatFragmentClass = ChatFragment_FileAssistant.class;
                } else {
                    chatFragmentClass = ChatFragment_System.class;
                }
                intent = ActivityUtil.getChatIntent(view.getContext(), agentItem.getEntityId(), agentItem.getExtra(), agentItem.getDisplayText(),
                        chatFragmentClass);
                if (view.getContext() instanceof ChatLauncher.Launcher) {
                    ((ChatLauncher.Launcher) view.getContext()).launch(view.getContext(), intent.getExtras(), chatFragmentClass);
                } else {
                    view.getContext().startActivity(intent);
                }
            }
        }
    }

    public static class PspClickAction implements ItemClickListener<PublicNumberItem> {

        public PspClickAction() {
            // Never runs; only keeps a reference to the hotfix Hack class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View view, PublicNumberItem item, Bundle params) {
            launchPspChat(view, item, params);
        }

        /**
         * Always uses ChatFragment_Psp. The number id, description and name fill the intent, which
         * is either unpacked into the launcher or started as an activity. The item must not be
         * null.
         */
        public void launchPspChat(View view, PublicNumberItem publicNumberItem, Bundle params) {
            Class chatFragmentClass = ChatFragment_Psp.class;
            Intent intent = ActivityUtil.getChatIntent(view.getContext(), publicNumberItem.getNumberId(), publicNumberItem.getDescription(), publicNumberItem.getName(),
                    chatFragmentClass);
            if (view.getContext() instanceof ChatLauncher.Launcher) {
                ((ChatLauncher.Launcher) view.getContext()).launch(view.getContext(), intent.getExtras(), chatFragmentClass);
            } else {
                view.getContext().startActivity(intent);
            }
        }
    }
}
