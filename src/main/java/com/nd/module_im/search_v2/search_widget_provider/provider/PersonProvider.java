/*
 * Searches contacts through BaseSearchProvider with a ContactSearchSource. Each result is shown as
 * a user-info group view embedded in the row's container. getSearchObservable post-processes the
 * base results: when 7 items are requested, it removes contacts already shown among the top 3
 * recent conversation matches. A row tap looks up the one-to-one conversation on an IO thread and
 * opens the chat on the main thread. By default the section shows 3 items.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.search_v2.filter.FriendSearchFilter;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.search_widget_provider.holder.ContainerViewHolder;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索联系人的Provider
 * 定义了联系人的数据处理（从searchwidget的query中加载，或选中后需要的操作）及UI显示的相关项
 */
@Keep
@Service(ISearchProvider.class)
public class PersonProvider extends BaseSearchProvider implements ISearchProviderConfig {

    /**
     * 该插件的搜索源code，用于区分不同的插件
     */
    public static final String PERSON_PROVIDER = "im_contact";

    /**
     * 指定默认显示3项
     */
    private static final int SECTION_COUNT = 3;

    /**
     * 要求的数据
     *
     * @return 联系人搜索源
     */
    @Override
    protected SearchSource getSearchType() {
        // A new source is built on each call, with null passed as its argument.
        return new ContactSearchSource(null);//无过滤
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int searchProviderType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View floderView = inflater.inflate(R.layout.im_chat_layout_searchwidget_item_userinfo, parent, false);
        return new ContainerViewHolder(floderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final SearchItem item) {
        // Only container rows are bound; any other holder is ignored.
        if (!(holder instanceof ContainerViewHolder)) {
            return;
        }

        ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
        final FrameLayout container = containerViewHolder.container;

        final CommonParams defaultParams = CommonParams.createDefault();

        //信息组件
        IGroupViewManager groupViewManager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        //参数组建
        IGroupRequestFactory requestFactory = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory();
        // The request describes the user-info view for this item. The item's string id is
        // converted to the long uid, and the view type and component id constants are passed as
        // they are.
        GroupRequestBuilder requestBuilder = requestFactory.obtainGroupRequestBuilder();
        requestBuilder.setDefaultViewType(6);
        requestBuilder.setComponentId("A03");
        requestBuilder.setUid(StringUtils.getLong(item.getId()));
        requestBuilder.setExtraParam(defaultParams.getParams());
        requestBuilder.setContext(container.getContext());
        //优先使用缓存中的用户显示名
        String userDisplayName = null;
        // Name order: a user found in the contact cache wins over the UserItem's own display name.
        // For example, an item named "A" whose cached user resolves to "B" shows "B". When both
        // are empty, no nickname is set and the group view uses its own default.
        if (item instanceof UserItem) {
            userDisplayName = ((UserItem) item).getDisplayName2();
        }

        IUser iUser = (IUser) ContactCacheManager.getInstance().getCache(ContactCacheType.USER).getFromCache(item.getId());
        if (iUser != null) {
            userDisplayName = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(iUser);
        }

        if (!TextUtils.isEmpty(userDisplayName)) {
            DefaultNicknameBuilder defaultNicknameBuilder = requestFactory.obtainNameBuilder();
            defaultNicknameBuilder.setNickname(userDisplayName);
            requestBuilder.setDefaultNicknameBuilder(defaultNicknameBuilder);
        }

        // The container tag records the group view made on the first bind. Later binds of a
        // recycled holder rebind that view instead of adding another child, so views never stack
        // in one container.
        if (container.getTag() == null) {
            IUserInfoGroupView groupView = groupViewManager.getGroupView(requestBuilder);
            // The new view is added at wrap_content size and stored in the tag for reuse.
            container.addView(groupView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setTag(groupView);
        } else {
            requestBuilder.setRecycleUIV((IUserInfoGroupView) container.getTag());
            groupViewManager.bindGroupView(requestBuilder);
        }

        // The listener is set on every bind, so the click always uses the item currently shown.
        containerViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchResultClick(v, item);
            }
        });
    }

    /**
     * count为7时，去掉已在最近会话中显示的前3个联系人
     *
     * @param searchCondition 查询条件
     * @return 联系人搜索结果
     */
    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition searchCondition) {
        return super.getSearchObservable(searchCondition)
                .map(new Func1<List<SearchItem>, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> call(List<SearchItem> searchItems) {
                        // Only a request for exactly 7 items is filtered; any other count returns
                        // the base results unchanged.
                        if (searchCondition.getCount() == 7) {
                            //去掉与最近会话中前3个联系人重复的结果
                            List<UserItem> topResults = new ArrayList<>();
                            try {
                                // Recent-conversation matches for the same keyword, first 3 from
                                // offset 0. A failure is printed and treated as no matches, so the
                                // full list is returned.
                                topResults = new ConversationSearchProvider<>(new FriendSearchFilter())
                                        .search(searchCondition.getKeyword(), 0, 3);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            if (topResults.size() != 0) {
                                // The list is cut to 3 even if the search returns more.
                                if (topResults.size() > 3) {
                                    topResults = topResults.subList(0, 3);//最多只取3项
                                }
                                List<SearchItem> resultsWithRecentContactsRemoved = new ArrayList<>();
                                for (SearchItem result : searchItems) {
                                    // Matching uses equals. For example, results [u1,u2,u3,u4]
                                    // with recent [u2,u5] become [u1,u3,u4].
                                    if (!topResults.contains(result)) {
                                        resultsWithRecentContactsRemoved.add(result);
                                    }
                                }
                                return resultsWithRecentContactsRemoved;
                            }
                            return searchItems;
                        } else {
                            return searchItems;
                        }
                    }
                });
    }

    /**
     * Avatar taps do nothing for contacts.
     */
    @Override
    void onAvatarClick(View anchorView, SearchItem item) {
    }

    @Override
    void onSearchResultClick(View anchorView, final SearchItem item) {
        // The item is assumed to be a UserItem; any other type throws ClassCastException here.
        final UserItem userItem = (UserItem) item;

        //查询与该用户的单聊会话后跳转聊天
        Observable.create(new Observable.OnSubscribe<IConversation>() {
            @Override
            public void call(Subscriber<? super IConversation> subscriber) {
                // The conversation lookup runs on the IO scheduler; the result is delivered on the
                // main thread to start the activity.
                IConversation conversation = _IMManager.instance.getConversation(String.valueOf(userItem.getUserId()),
                        EntityGroupType.P2P);
                subscriber.onNext(conversation);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IConversation>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed, so a failed lookup opens no chat.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(IConversation conversation) {
                        goToChat(conversation);
                    }

                    private void goToChat(IConversation conversation) {
                        // A null conversation leaves the id null. The chat is still opened using
                        // the user id and display name.
                        String conversationid = null;
                        if (conversation != null) {
                            conversationid = conversation.getConversationId();
                        }

                        ActivityUtil.goChatActivity(anchorView.getContext(),
                                String.valueOf(userItem.getUserId()),
                                conversationid,
                                userItem.getDisplayName2(), false);
                    }
                });
    }

    @Override
    public String getSearchSourceCode() {
        return PERSON_PROVIDER;
    }

    /**
     * 获取联系人搜索源的名称
     *
     * @return 联系人搜索源的名称的字符资源ID
     */
    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_search_type_contact;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_contact;
    }

    @Override
    public int getItemViewType(SearchItem item) {
        //均使用同一个ViewHolder进行显示
        return 0;
    }

    /**
     * 继承自Config的实现，获取搜索类型
     *
     * @return 搜索类型
     */
    @Override
    public SearchMode getSearchMode() {
        // Contacts are searched only locally.
        return SearchMode.LOCAL;
    }

    /**
     * 继承自Config的实现，获取该类型下默认显示数量
     *
     * @return SECTION_COUNT = 3
     */
    @Override
    public int getDefaultSectionItemCount() {
        // The section shows SECTION_COUNT (3) items by default.
        return SECTION_COUNT;
    }
}
