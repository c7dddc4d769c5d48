/*
 * Supplies chat-history messages to the search widget. getSearchObservable turns the widget's
 * condition into an IM message search: it sets paging, chooses server search in NET mode, may
 * limit the search to one conversation, and filters out some group messages. It then runs the
 * search and adjusts the returned messages. The latest condition is kept in mSearchCondition,
 * which onBindViewHolder and getSectionHeaderString read later, so they reflect whatever search
 * ran last. In NET mode the next paging offset is written back into the condition's extra Bundle,
 * and the next load-more request reads it from there.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.search_v2.search_widget_provider.view.SearchMessageItemView;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import nd.sdp.android.im.core.im.search.filter.IMessageSearchFilter;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.search.IMessageSearchBuilder;
import nd.sdp.android.im.sdk.im.message.search.ISearchResult;
import nd.sdp.android.im.sdk.im.message.search.ISearchedMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索历史消息的Provider
 * 定义了历史消息的数据处理（从searchwidget的query中加载，或选中后需要的操作）及UI显示的相关项
 */
@Keep
@Service(ISearchProvider.class)
public class HisMsgProvider implements ISearchProvider<ISearchedMessage>, ISearchProviderConfig {

    /**
     * 该插件的搜索源code，用于区分不同的插件
     */
    public static final String HIS_MSG_PROVIDER = "im_chat";
    /**
     * 用于区分会话的KEY
     */
    public static final String KEY_CONVID = "convId";

    /**
     * 用于指定消息chatterUri的KEY
     */
    public static final String KEY_CONV_CHATURI = "chatterUri";

    /**
     * 有特殊HeadTip时，传入的Bundle key
     */
    public static final String KEY_HEAD_TIP = "headTip";

    /**
     * 保存偏移量的key值，用于记录从IM查询消息，加载更多时，偏移下标
     */
    public static final String KEY_SEARCH_FROM_NET_OFFSET = "searchOffset";

    /**
     * Set on every getSearchObservable call and read during binding and header lookup; stays null
     * until the first search, so the header then falls back to the default string.
     */
    private ISearchCondition mSearchCondition;//查询条件信息

    /**
     * 获取历史消息
     *
     * @return 历史消息的搜索结果
     */
    @Override
    public Observable<List<ISearchedMessage>> getSearchObservable(ISearchCondition searchCondition) {
        // Stored before the chain is subscribed, so rows bound afterwards see this condition even
        // while its search is still running.
        mSearchCondition = searchCondition;
        return Observable.just(searchCondition).map(new Func1<ISearchCondition, IMessageSearchBuilder>() {
            @Override
            public IMessageSearchBuilder call(ISearchCondition searchCondition) {
                IMessageSearchBuilder builder = _IMManager.instance.getSearchBuilder()
                        .offset(searchCondition.getOffset())
                        .limit(searchCondition.getCount());
                // Server search is chosen by the condition's own mode, not by getSearchMode, which
                // always reports ALL.
                if (searchCondition.getSearchMode() == SearchMode.NET) {
                    builder = builder.fromServer();//是否从网络搜索
                }

                Bundle extraParam = searchCondition.getExtraParams();
                if (extraParam != null) {
                    if (extraParam.containsKey(KEY_CONVID)) {
                        //只要在extraParam中有就使用
                        String cid = extraParam.getString(KEY_CONVID);
                        // The search is restricted to this conversation whenever the key is
                        // present, even if its value is null.
                        builder = builder.inConversation(cid);
                    }
                    // The first page (offset 0) ignores the stored value and uses the widget's
                    // offset. Later pages use the offset saved from the previous response. For
                    // example, if page one saved 20, a load-more call with widget offset 10
                    // searches from 20.
                    if (searchCondition.getOffset() != 0 && extraParam.containsKey(KEY_SEARCH_FROM_NET_OFFSET)) {
                        /*
                        在加载更多时，使用上次请求所返回的下标
                        */
                        builder = builder.offset(extraParam.getLong(KEY_SEARCH_FROM_NET_OFFSET));
                    }
                }

                //过滤掉阅后即焚群及本地不存在的群的消息
                return builder.filter(new IMessageSearchFilter() {
                    @Override
                    public boolean isValid(ISearchedMessage searchedMessage) {
                        // Only group messages are checked. Such a message is dropped when its
                        // group is not stored locally or when the group's message policy is Burn.
                        // Every other entity type passes.
                        if (searchedMessage.getEntityGroupType() == EntityGroupType.GROUP) {
                            // For group messages the chatterUri holds the group id, parsed here as
                            // a long to look up the local group.
                            Group local = MyGroups.INSTANCE.getLocalGroupByGid(Long.parseLong(searchedMessage.getChatterUri()));
                            if (local == null || local.getMsgPolicy()== GroupMsgPolicy.Burn) {
                                return false;
                            }
                        }
                        return true;
                    }
                });
            }
        }).flatMap(new Func1<IMessageSearchBuilder, Observable<ISearchResult>>() {
            @Override
            public Observable<ISearchResult> call(IMessageSearchBuilder iMessageSearchBuilder) {
                return iMessageSearchBuilder.search(searchCondition.getKeyword());
            }
        }).map(new Func1<ISearchResult, List<ISearchedMessage>>() {
            @Override
            public List<ISearchedMessage> call(ISearchResult searchResult) {
                //首先保存全量匹配搜索偏移下标
                if (searchCondition.getSearchMode() == SearchMode.NET) {
                    // A result offset of 0 means the response carried no offset of its own, so the
                    // saved offset is advanced by the number of messages returned. For example,
                    // saved 20 plus 15 new messages gives 35. An empty page leaves the saved value
                    // unchanged.
                    if (searchResult.getOffset() == 0) {
                        //offset为0时，按取到的条数累加偏移，否则直接保存返回的偏移值
                        if (searchResult.getSearchedMessageList().size() != 0) {
                            //取到了数据才偏移下标，否则不做偏移
                            long searchOffset = searchCondition.getExtraParams().getLong(KEY_SEARCH_FROM_NET_OFFSET, 0) +
                                    searchResult.getSearchedMessageList().size();
                            searchCondition.getExtraParams().putLong(KEY_SEARCH_FROM_NET_OFFSET, searchOffset);
                        }
                    } else {
                        // A nonzero offset returned with the result replaces the saved value
                        // as-is.
                        searchCondition.getExtraParams().putLong(KEY_SEARCH_FROM_NET_OFFSET, searchResult.getOffset());
                    }
                }

                //从服务端取到的消息，按会话补全群信息
                List<ISearchedMessage> searchedMessageList = searchResult.getSearchedMessageList();
                for (ISearchedMessage message : searchedMessageList) {
                    // Messages fetched from the server may lack group details. When their
                    // conversation maps to a known group, they are marked GROUP and given the
                    // group id as their chatterUri, so rows can resolve the group.
                    if (message.isFromServer()) {//从网上拉取消息才会出现该情况
                        Group group = MyGroups.INSTANCE.getGroupByConversationId(message.getConversationId());
                        if (group != null) {
                            message.setEntityGroupType(EntityGroupType.GROUP);
                            message.setChatterUri("" + group.getGid());
                        }
                    }
                }
                // A chatterUri passed in the extras overrides every message's chatterUri. This
                // runs after the group fix-up, so it wins over it. An empty or missing value
                // leaves the messages unchanged.
                String chatterUri = null;
                Bundle extraParams = searchCondition.getExtraParams();
                if (extraParams != null && extraParams.containsKey(KEY_CONV_CHATURI)) {
                    chatterUri = extraParams.getString(KEY_CONV_CHATURI);
                }
                if (!TextUtils.isEmpty(chatterUri)) {
                    for (ISearchedMessage message : searchResult.getSearchedMessageList()) {
                        message.setChatterUri(chatterUri);
                    }
                }
                // The same list instance that was changed in place above is returned.
                return searchResult.getSearchedMessageList();
            }
        });
    }

    /**
     * 获取历史消息源的名称
     *
     * @return 0，名称由getSectionHeaderString提供
     */
    @Override
    public int getSectionHeaderStringResId() {
        return 0;//使用下面的getSectionHeaderString内容显示
    }

    /**
     * @return “查看更多”的字符资源ID
     */
    @Override
    public int getSectionFooterStringResId() {
        // Label for the link that opens more history results.
        return R.string.im_chat_view_more_hisory_message;
    }

    /**
     * 获取对应Item对应的Provider
     *
     * @param item Item对象
     * @return 具体Item所对应的分派者类型
     */
    @Override
    public int getItemViewType(ISearchedMessage item) {
        // All messages share one row type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int searchProviderType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout's root view must be a SearchMessageItemView, because it supplies its own
        // holder. The cast throws ClassCastException otherwise.
        SearchMessageItemView itemView = (SearchMessageItemView) inflater
                .inflate(R.layout.im_chat_layout_searchwidget_hismg_item, parent, false);
        return itemView.getHolder();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, ISearchedMessage item) {
        // Rows are bound with the stored condition so each row can use the current search's
        // details. Holders of other types are left untouched.
        if (holder instanceof SearchMessageItemView.MessageViewHolder) {
            ((SearchMessageItemView.MessageViewHolder) holder).bind(item, mSearchCondition);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lets the message row release what it holds when it scrolls off screen.
        if (holder instanceof SearchMessageItemView.MessageViewHolder) {
            ((SearchMessageItemView.MessageViewHolder) holder).recycle();
        }
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String search) {
        // Returning null supplies no custom empty-result view.
        return null;
    }

    /**
     * 继承自Config的实现，获取搜索类型
     * 历史消息均使用ALL
     *
     * @return 搜索类型
     */
    @Override
    public SearchMode getSearchMode() {
        return SearchMode.ALL;
    }

    @Override
    public CharSequence getSectionHeaderString(Context context) {
        // Throws if context is null, before any resource is read.
        ParamUtils.checkNotNull(context, "context == null.");
        CharSequence result = context.getString(R.string.im_chat_hisory_message);
        if (mSearchCondition != null) {
            Bundle extraParams = mSearchCondition.getExtraParams();
            if (extraParams != null) {
                if (extraParams.containsKey(KEY_HEAD_TIP)) {
                    // A headTip in the latest condition's extras replaces the default header text.
                    result = extraParams.getCharSequence(KEY_HEAD_TIP);
                }
            }
        }
        return result;
    }

    @Override
    public String getSectionFooterString(Context context) {
        return null;
    }

    /**
     * 获取历史消息默认应显示的数量
     *
     * @return 0
     */
    @Override
    public int getDefaultSectionItemCount() {
        // Returns 0 as the default number of items shown in the section.
        return 0;
    }

    /**
     * 用于搜索源去关注的，定义完成搜索源的code信息
     *
     * @return 返回历史消息的搜索源
     */
    @Override
    public String getSearchSourceCode() {
        return HIS_MSG_PROVIDER;
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void onDestroy() {

    }
}
