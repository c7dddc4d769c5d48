/*
 * Enum singleton registry for the IM module's plugin services. On first use its constructor
 * registers four built-in recent-conversation processors, then any declared in metadata under
 * "im_conversation_list_service". processRecentConversationList returns a function that runs every
 * registered processor over the conversation pair, in registration order. The registry also keeps
 * one chat-fragment top plugin, where the last registration wins, and a list of friend-detail
 * extra setting services.
 */
package com.nd.module_im.plugin;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.module_im.im.recentprocessor.AgentDisturbConversationProcessor;
import com.nd.module_im.im.recentprocessor.CommunityConversationProcessor;
import com.nd.module_im.im.recentprocessor.EntPspConversationProcessor;
import com.nd.module_im.im.recentprocessor.SubPspConversationProcessor;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.plugin.service.IChatFragmentTopPluginService;
import com.nd.module_im.plugin.service.IFriendDetailExtraSettingService;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.functions.Func1;

@Keep
public enum IMPluginManager {
    INSTANCE;
    /**
     * Insertion order here is the order in which processors are applied to the conversation list.
     */
    private ArrayList<IRecentConversationListProcessorService> mRecentConversationListProcessorServices
            = new ArrayList<>();

    private ArrayList<IFriendDetailExtraSettingService> mFriendDetailExtraSettingServices
            = new ArrayList<>();

    private IChatFragmentTopPluginService mTopPluginService;

    // SingleInstance默认Enum第一次被调用，会运行构造函数
    IMPluginManager() {

        // 社区会话置顶
        registerRecentConversationListProcessorService(new CommunityConversationProcessor());

        // 订阅号置顶
        registerRecentConversationListProcessorService(new SubPspConversationProcessor());

        // 企业号置顶
        registerRecentConversationListProcessorService(new EntPspConversationProcessor());

        // 代接服务号免打扰管理
        registerRecentConversationListProcessorService(new AgentDisturbConversationProcessor());

        // Metadata-declared processors are added after the four built-ins, so they run later and
        // see the built-ins' changes.
        registerRecentConversationFromOtherComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void registerRecentConversationFromOtherComponent() {
        List<IRecentConversationListProcessorService> processors
                = new ArrayList<>(MetaDataUtils.initFromMetaData("im_conversation_list_service",
                IRecentConversationListProcessorService.class));

        for (IRecentConversationListProcessorService processor : processors) {
            registerRecentConversationListProcessorService(processor);
        }
    }

    public void registerRecentConversationListProcessorService(IRecentConversationListProcessorService processorService) {
        // Null is rejected, but duplicates are accepted and would then process the pair twice.
        if (processorService == null) throw new IllegalArgumentException();
        mRecentConversationListProcessorServices.add(processorService);
    }

    @NonNull
    public Func1<Pair<List<IConversation>, List<IRecentConversation>>,
            Pair<List<IConversation>, List<IRecentConversation>>> processRecentConversationList() {
        return new Func1<Pair<List<IConversation>, List<IRecentConversation>>,
                Pair<List<IConversation>, List<IRecentConversation>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Pair<List<IConversation>, List<IRecentConversation>> call(
                    Pair<List<IConversation>, List<IRecentConversation>> pair) {
                // Any return value of process is ignored, so each processor must act on the pair's
                // lists in place; later processors see the results of earlier ones.
                for (IRecentConversationListProcessorService recentConversationProcessor : mRecentConversationListProcessorServices
                        ) {
                    recentConversationProcessor.process(pair);
                }
                // The same pair instance that came in is returned, now modified by the processors.
                return pair;
            }
        };
    }

    public void registerChatFragmentTopPlugin(IChatFragmentTopPluginService topPluginService) {
        // Replaces any earlier plugin; passing null clears it.
        mTopPluginService = topPluginService;
    }

    /**
     * Returns null until a plugin has been registered.
     */
    public IChatFragmentTopPluginService getTopPluginService() {
        return mTopPluginService;
    }

    public void registerFriendDetailExtraSettingService(IFriendDetailExtraSettingService extraSettingService) {
        // Unlike the processor registration, this does no null check and keeps duplicates.
        mFriendDetailExtraSettingServices.add(extraSettingService);
    }

    @NonNull
    public ArrayList<IFriendDetailExtraSettingService> getFriendDetailExtraSettingServices() {
        // Returns the internal list itself, so changes made by callers alter the registry.
        return mFriendDetailExtraSettingServices;
    }
}
