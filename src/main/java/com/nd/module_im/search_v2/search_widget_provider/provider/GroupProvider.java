/*
 * Searches groups locally through a GroupSearchSource and opens a group chat when a row or its
 * avatar is tapped. Both clicks first look the group id up in the group contact cache. A value
 * lets jumpToGroupChatUI pick a group model and enter its chat, while a lookup error shows the
 * group-not-exist toast. Only the first page returns results.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.NormalGroupModel;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.GroupSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;

/**
 * 群聊信息搜索器
 *
 */
@Keep
@Service(ISearchProvider.class)
public class GroupProvider extends BaseSearchProvider {
    /**
     * Provider code; RecentContactSearchPortalService lists the same value.
     */
    public static final String GROUP_PROVIDER = "im_group";

    @Override
    public String getSearchSourceCode() {
        return GROUP_PROVIDER;
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        // Any positive offset gets an empty list at once, so every group result arrives with the
        // first page.
        return condition.getOffset() > 0 ? Observable.just(new ArrayList<SearchItem>()) : super.getSearchObservable(condition);
    }


    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_group;
    }

    @Override
    public int getItemViewType(SearchItem item) {
        return 0;
    }

    @Override
    protected SearchSource getSearchType() {
        return new GroupSearchSource(null);
    }

    @Override
    void onSearchResultClick(View view, SearchItem item) {
        final GroupItem groupItem = (GroupItem) item;
        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP).get(groupItem.getGroupId()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any lookup failure is shown as the group not existing; the error itself is not
                // logged.
                ToastUtils.display(view.getContext(), R.string.im_chat_group_is_not_exist);
            }

            @Override
            public void onNext(Object o) {
                onCacheValue((CacheValue<Object>) o);
            }

            public void onCacheValue(CacheValue<Object> cacheValue) {
                // The cached value is not used; it only confirms the group is known. The group id
                // must be a decimal number, or parseLong throws NumberFormatException.
                jumpToGroupChatUI(view.getContext(), Long.parseLong(groupItem.getGroupId()));
            }
        });
    }

    /**
     * The factory's model is preferred; when it returns null, the locally stored group is wrapped
     * in a NormalGroupModel, and when neither exists the user sees the not-exist toast. Example:
     * an id the factory cannot model but MyGroups holds locally still opens as a normal group.
     */
    private void jumpToGroupChatUI(Context context, long gid) {
        IGroupModel groupModel = GroupModelFactory.getInstance().createModel(gid);
        if (groupModel != null) {
            groupModel.enterChatUI(context);
            return;
        }

        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        if (group == null) {
            ToastUtils.display(context, R.string.im_chat_group_is_not_exist);
        } else {
            new NormalGroupModel(group).enterChatUI(context);
        }
    }

    /**
     * Avatar taps behave exactly like row taps: same cache check, same toast, same chat screen.
     */
    @Override
    void onAvatarClick(View view, SearchItem item) {
        final GroupItem groupItem = (GroupItem) item;
        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP).get(groupItem.getGroupId()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(view.getContext(), R.string.im_chat_group_is_not_exist);
            }

            @Override
            public void onNext(Object o) {
                onCacheValue((CacheValue<Object>) o);
            }

            public void onCacheValue(CacheValue<Object> cacheValue) {
                jumpToGroupChatUI(view.getContext(), Long.parseLong(groupItem.getGroupId()));
            }
        });
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_group;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

}
