/*
 * Searches agent conversations locally through an AgentSearchSource and opens the chosen one. A
 * row click first resolves the agent from the contact cache. It then opens either the agent's URL
 * screen or a chat screen, depending on whether the agent has a valid notify account. Only the
 * first page is searched, and avatar clicks do nothing.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.AgentSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 客服聊天信息搜索器
 *
 */
@Keep
@Service(ISearchProvider.class)
public class AgentProvider extends BaseSearchProvider {
    /**
     * Provider code; RecentContactSearchPortalService lists the same value.
     */
    public static final String AGENT_PROVIDER = "im_agent";

    @Override
    public String getSearchSourceCode() {
        return AGENT_PROVIDER;
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        // A positive offset means a later page was requested; it gets an empty list right away, so
        // all agent results come from the first call.
        return condition.getOffset() > 0 ? Observable.just(new ArrayList<SearchItem>()) : super.getSearchObservable(condition);
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_search_agent;
    }

    @Override
    public int getItemViewType(SearchItem item) {
        // Every row uses the single view type 0.
        return 0;
    }

    @Override
    protected SearchSource getSearchType() {
        return new AgentSearchSource(null);
    }

    @Override
    void onSearchResultClick(View view, SearchItem item) {
        final MessageItem msg = (MessageItem) item;
        // Looks up the agent in the contact cache before opening anything; errors are logged,
        // and a failed lookup opens nothing but tells the user so.
        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.AGENT).get(msg.getEntityId()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("AgentProvider", "agent cache lookup failed: " + msg.getEntityId(), e);
                ToastUtils.display(view.getContext(), R.string.im_chat_operation_failed);
            }

            @Override
            public void onNext(Object o) {
                // Values from the agent cache are taken to be CacheValue<AgentUser>; another type
                // would throw ClassCastException.
                onCacheValue((CacheValue<AgentUser>) o);
            }

            public void onCacheValue(CacheValue<AgentUser> cacheValue) {
                // The agent sits in the pair's second element and must be non-null, since its URL
                // is read at once.
                AgentUser agent = cacheValue.second;
                String agentUrl = agent.getUrl();

                Context context = view.getContext();
                // With a valid notify account, the conversation's extra data, the agent URL and
                // its URI go to SwitchAgentUserUrlActivity; otherwise a chat intent is built for
                // the entity id.
                if (agent.isNotifyAccountValid()) {
                    SwitchAgentUserUrlActivity.start(context, msg.getExtra(),
                            agentUrl, agent.getUri());
                } else {
                    Class<?> fragmentCls = ChatFragment_System.class;
                    if (msg.getEntityId().equals("281474976720003")) { //文件助手
                        fragmentCls = ChatFragment_FileAssistant.class;
                    }
                    // The entity id, extra data, display text and chosen fragment class are passed
                    // to ActivityUtil.getChatIntent, and the intent is started from the view's
                    // context.
                    context.startActivity(ActivityUtil.getChatIntent(context, msg.getEntityId(), msg.getExtra(), msg.getDisplayText(), fragmentCls));
                }
            }
        });

    }

    /**
     * Avatar clicks are ignored for agent results.
     */
    @Override
    void onAvatarClick(View view, SearchItem item) {
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }
}
