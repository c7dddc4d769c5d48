/*
 * Narrows AgentProvider's local agent-message search to the messages
 * ConversationUtils.isAgentAndDisturb accepts, and shows them without a section header or footer.
 * The parent returns an empty list for any offset above zero, so this provider also yields results
 * only for the first page.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 主动服务提示信息搜索器
 *
 */
@Keep
@Service(ISearchProvider.class)
public class AgentNotificationProvider extends AgentProvider{

    /**
     * Same value as the code listed by AgentNotificationSearchPortalService.
     */
    public static final String AGENT_NOTIFICATION_PROVIDER = "im_agent_notification";

    @Override
    public String getSearchSourceCode() {
        return AGENT_NOTIFICATION_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        // 0 is never a valid resource id, so no header text is given.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        return super.getSearchObservable(condition).
                map(new Func1<List<SearchItem>, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> call(List<SearchItem> searchItems) {
                        return filter(searchItems);
                    }

                    public List<SearchItem> filter(List<SearchItem> data) {
                        // A null or empty result passes through unchanged rather than as a new
                        // list.
                        if (data == null || data.size() == 0) {
                            return data;
                        }

                        List<SearchItem> ret = new ArrayList<>();
                        for (SearchItem item : data) {
                            // Every item from the parent search is taken to be a MessageItem; any
                            // other type would throw ClassCastException here.
                            MessageItem msg = (MessageItem) item;
                            if (ConversationUtils.isAgentAndDisturb(msg.getMessage(), msg.getExtra())) {
                                ret.add(msg);
                            }
                        }

                        return ret;
                    }
                });
    }
}
